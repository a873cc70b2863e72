package app.table;

import java.awt.Color;

/**
 * The style of a node: its fill colour.
 */
public class NodeStyle {
  public static final Color DEFAULT_FILL_COLOR = Color.WHITE;

  private Color fillColor = DEFAULT_FILL_COLOR;

  public Color getFillColor() {
    return fillColor;
  }

  public void setFillColor(Color fillColor) {
    this.fillColor = fillColor;
  }
}
