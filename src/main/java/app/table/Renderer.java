package app.table;

import java.awt.Graphics2D;

/** Paints the nodes and edges of a view. */
public interface Renderer {
  RenderInfo getInfo();

  void paintNode(Graphics2D g, NodeFigure node);

  void paintEdge(Graphics2D g, EdgeFigure edge);
}
