package app.table;

import java.awt.Color;
import java.awt.Graphics2D;

/** Paints node figures filled and outlined, and edge figures as their path. */
class GraphRenderer {
  private final RenderInfo info = new RenderInfo();

  RenderInfo getInfo() {
    return info;
  }

  void paintNode(Graphics2D g, NodeFigure node) {
    g.setColor(node.fill);
    g.fill(node.shape);
    g.setColor(Color.BLACK);
    g.draw(node.shape);
  }

  void paintEdge(Graphics2D g, EdgeFigure edge) {
    g.setColor(Color.BLACK);
    g.draw(edge.path);
  }

  /** This renderer as a {@link Renderer}. */
  Renderer asRenderer() {
    return new RendererDelegate(this);
  }
}
