package app.table;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Paints node figures filled and outlined, and edge figures as their path, the outline and the path in the
 * colour and stroke of the graphics context.
 */
public class GraphRenderer {
  private final RenderInfo info = new RenderInfo();

  RenderInfo getInfo() {
    return info;
  }

  void paintNode(Graphics2D g, NodeFigure node) {
    Color line = g.getColor();
    g.setColor(node.fill);
    g.fill(node.shape);
    g.setColor(line);
    g.draw(node.shape);
  }

  void paintEdge(Graphics2D g, EdgeFigure edge) {
    g.draw(edge.path);
  }

  /** This renderer as a {@link Renderer}. */
  public Renderer asRenderer() {
    return new RendererDelegate(this);
  }
}
