package app.table;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/** Draws lines on a graphics context through a {@link LineSink}. */
public class LineRenderer {
  public void render(Graphics2D g, Iterable<? extends Line2D> lines) {
    LineHandler sink = new LineSink(this, g);
    for (Line2D line : lines)
      sink.handleLine(line);
  }
}
