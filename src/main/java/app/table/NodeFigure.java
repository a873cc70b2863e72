package app.table;

import java.awt.Color;
import java.awt.Shape;

/** The shape of a node as drawn, and its fill. */
public final class NodeFigure {
  final Shape shape;
  final Color fill;

  public NodeFigure(Shape shape, Color fill) {
    this.shape = shape;
    this.fill = fill;
  }
}
