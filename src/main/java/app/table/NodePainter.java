package app.table;

import java.awt.Graphics2D;

/**
 * The part of a setup that paints its nodes.
 */
public interface NodePainter {
  void paint(Node node, Graphics2D g);
}
