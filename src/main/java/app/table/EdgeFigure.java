package app.table;

import java.awt.Shape;

/** The path of an edge as drawn. */
public final class EdgeFigure {
  final Shape path;

  public EdgeFigure(Shape path) {
    this.path = path;
  }
}
