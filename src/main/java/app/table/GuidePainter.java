/*
 * Draws a vertical guide line through the controller's anchor with a point marker at the anchor.
 * The line runs from the anchor to the current mouse point, extended 60 units beyond each end, and
 * getBounds reports a rectangle enclosing it.
 */
package app.table;

import graphlib.geom.Point;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

class GuidePainter implements Drawable {
  private final Point newMouseCoordinates;
  private final GuideController controller;

  GuidePainter(GuideController controller, Point newMouseCoordinates) {
    this.controller = controller;
    this.newMouseCoordinates = newMouseCoordinates;
  }

  public void paint(Graphics2D g) {
    double minY = Math.min(this.controller.getAnchor().y, this.newMouseCoordinates.y);
    double maxY = Math.max(this.controller.getAnchor().y, this.newMouseCoordinates.y);
    g.draw(new Line2D.Double(this.controller.getAnchor().x, minY - 60.0, this.controller.getAnchor().x, maxY + 60.0));
    PointMarker.draw(g, this.controller.getAnchor().x, this.controller.getAnchor().y);
  }

  /**
   * Pads the line by 10 units on every side, so the height is maxY - minY + 140. For example,
   * anchor y 100 and mouse y 150 give a top of 30 and a height of 190.
   */
  public Rectangle getBounds() {
    double minY = Math.min(this.controller.getAnchor().y, this.newMouseCoordinates.y);
    double maxY = Math.max(this.controller.getAnchor().y, this.newMouseCoordinates.y);
    //add/remove some more for the line painter itself
    return new Rectangle((int) (this.controller.getAnchor().x - 10.0), (int) (minY - 60.0 - 10.0), 20, (int) (maxY - minY + 140.0));
  }
}
