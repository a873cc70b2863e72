package app.util;

import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.layout.Graph;

/** Helpers on layout graphs. */
public final class GraphUtils {
  /** The root of a tree: the first node without incoming edges, or null if there is none. */
  public static Node getRoot(Graph graph) {
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      if (nc.node().inDegree() == 0) {
        return nc.node();
      }
    }
    return null;
  }
}
