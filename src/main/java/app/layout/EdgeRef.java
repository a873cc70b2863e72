package app.layout;

import graphlib.base.Node;

/** Names an edge by its ends: {@link graphlib.layout.Graph#getEdge} finds it in a graph. */
public final class EdgeRef {
  private final Node source;
  private final Node target;

  public EdgeRef(Node source, Node target) {
    this.source = source;
    this.target = target;
  }

  public Node getSource() {
    return source;
  }

  public Node getTarget() {
    return target;
  }
}
