/*
 * Wraps a layout chain as one Layouter: each layout call runs the chain's stages in order on the
 * same graph.
 */
package app.layout.exec;

import app.layout.LayoutChain;
import app.layout.Layouter;
import graphlib.layout.Graph;

/**
 * Runs a layout chain on a graph.
 */
public class LayoutExecutor implements Layouter {
  private final LayoutChain chain;

  public LayoutExecutor(LayoutChain chain) {
    this.chain = chain;
  }

  @Override
  public void layout(Graph graph) {
    chain.layout(graph);
  }
}
