package app.table;

import graphlib.geom.Point;

/**
 * Drags from an anchor point and shows a vertical guide through the anchor while the mouse moves.
 */
public class GuideController {
  private final Point anchor;

  public GuideController(Point anchor) {
    this.anchor = anchor;
  }

  Point getAnchor() {
    return anchor;
  }

  /** The guide to paint for the mouse at the given point during the drag. */
  public Drawable dragTo(Point mouse) {
    return new GuidePainter(this, mouse);
  }
}
