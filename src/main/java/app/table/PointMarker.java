package app.table;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/** Marks a point with a small filled square centred on it. */
final class PointMarker {
  private static final double SIZE = 6;

  static void draw(Graphics2D g, double x, double y) {
    g.fill(new Rectangle2D.Double(x - SIZE / 2, y - SIZE / 2, SIZE, SIZE));
  }
}
