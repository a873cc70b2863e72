package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/** Something painted over the view, within its bounds. */
public interface Drawable {
  void paint(Graphics2D g);

  Rectangle getBounds();
}
