package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * An element painted on a graphics apart from the graph itself, such as its background.
 */
public abstract class GraphElement {

  /** The graphics this element belongs to. */
  protected EditableGraphData owner;

  protected GraphElement(EditableGraphData owner) {
    this.owner = owner;
  }

  /** Moves this element to another graphics. */
  public void attach(EditableGraphData owner) {
    this.owner = owner;
  }

  /** Paints the element over the given area. */
  public abstract void paint(Graphics2D g, Rectangle area);
}
