package app.table;

import java.awt.Shape;

/** The path of an edge as drawn. */
final class EdgeFigure {
  final Shape path;

  EdgeFigure(Shape path) {
    this.path = path;
  }
}
