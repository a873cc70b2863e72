package app.layout.tree;

import app.layout.EdgeBundleDescriptor;
import app.layout.Layouter;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.geom.Point;
import graphlib.layout.Graph;

import java.util.Set;
import java.util.function.Function;

/**
 * How the balloon layouter routes the edges outside its spanning tree: the router runs with those
 * edges marked under the selection key, then the bundle descriptor may bundle them.
 */
public class EdgeRoutingSettings {
  /** The key the edges to route are marked under when no other key is set. */
  public static final Object NON_TREE_EDGES_KEY = "EdgeRoutingSettings.NON_TREE_EDGES";

  private Object selectionKey = NON_TREE_EDGES_KEY;
  private Layouter router = getDefaultRouter();
  private final EdgeBundleDescriptor bundleDescriptor = new EdgeBundleDescriptor();

  public void setRouter(Layouter router) {
    this.router = router;
  }

  public void setSelectionKey(Object selectionKey) {
    this.selectionKey = selectionKey;
  }

  /** The straight-line router: it removes the bends of the marked edges. */
  public Layouter getDefaultRouter() {
    return graph -> {
      DataProvider marked = graph.getDataProvider(selectionKey);
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
        if (marked != null && marked.getBool(ec.edge())) {
          graph.removeBends(ec.edge());
        }
      }
    };
  }

  public EdgeBundleDescriptor getBundleDescriptor() {
    return bundleDescriptor;
  }

  /** Routes the edges with the router, then bundles them towards the given points. */
  void route(Graph graph, Set<Edge> edges, Function<Edge, Point> towards) {
    DataProvider old = graph.getDataProvider(selectionKey);
    graph.addDataProvider(selectionKey, edges::contains);
    try {
      router.layout(graph);
    } finally {
      if (old == null) {
        graph.removeDataProvider(selectionKey);
      } else {
        graph.addDataProvider(selectionKey, old);
      }
    }
    bundleDescriptor.bundle(graph, edges, towards);
  }
}
