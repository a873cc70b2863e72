package app.layout;

import java.awt.BasicStroke;

/** A line's width and dashes (null for a solid line). */
public class LineStyle extends BasicStroke {
  public static final LineStyle PLAIN = new LineStyle(1f, null);

  public LineStyle(float width, float[] dashes) {
    super(width, CAP_SQUARE, JOIN_MITER, 10f, dashes, 0f);
  }

  public static LineStyle widened(int width, float[] dashes) {
    return new LineStyle(width, dashes);
  }
}
