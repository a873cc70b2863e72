package app.table;

import java.awt.geom.Line2D;

/** Takes lines one by one. */
interface LineHandler {
  void handleLine(Line2D line);
}
