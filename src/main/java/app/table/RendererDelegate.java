/*
 * Adapts a GraphRenderer to the Renderer interface by passing info lookups and node and edge
 * painting straight to it.
 */
package app.table;

import java.awt.Graphics2D;

final class RendererDelegate implements Renderer {
  private final GraphRenderer delegate;

  RendererDelegate(GraphRenderer delegate) {
    this.delegate = delegate;
  }

  public RenderInfo getInfo() {
    return delegate.getInfo();
  }

  public void paintNode(Graphics2D g2d, NodeFigure node) {
    delegate.paintNode(g2d, node);
  }

  public void paintEdge(Graphics2D g2d, EdgeFigure edge) {
    delegate.paintEdge(g2d, edge);
  }
}
