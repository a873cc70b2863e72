package app.table;

import app.layout.LineStyle;

import java.awt.Color;
import java.util.ArrayList;

/**
 * The labels of a node (the graph's getNodeLabels returns it; the name is crossed with NodeLabelList).
 */
public class EdgeLabelList extends ArrayList<NodeLabelCell> {
  // The node's outline and fill, read by the box styles of app.layout.style.
  protected Color lineColor = Color.BLACK;
  protected Color fillColor = NodeStyle.DEFAULT_FILL_COLOR;
  protected LineStyle lineStyle = LineStyle.PLAIN;

  public Color getLineColor() {
    return lineColor;
  }

  public Color getFillColor() {
    return fillColor;
  }

  public LineStyle getLineStyle() {
    return lineStyle;
  }
}
