package app.edgegroup;

import app.layout.Layouter;
import app.table.Graph;
import app.table.GraphData;
import graphlib.base.DataProvider;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Base of the layout modules: a layout algorithm that hands configured layouters the graph and
 * saves and restores the graph's data providers around a run.
 */
public abstract class AbstractEdgeRouter extends LayoutAlgorithm {
  private boolean enabled;
  private final Map<Object, Deque<Optional<DataProvider>>> savedProviders = new HashMap<>();

  public AbstractEdgeRouter(String name) {
    super(name);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /** The view of the current graph, or null when there is no graph or it has no view. */
  public GraphData getView() {
    Graph graph = getGraph();
    return graph == null ? null : graph.getGraphData();
  }

  /** Runs the layouter on the current graph, in the calling thread. */
  protected void launchLayouter(Layouter layouter) {
    layouter.layout(getGraph());
  }

  /** For subclasses that replace execute() and define no layout step of their own. */
  protected void doLayout() {
  }

  /**
   * Remembers the provider registered under the key (possibly none). Saves nest: each
   * restoreDataProvider for the key puts back the one saved last.
   */
  protected void saveDataProvider(Graph graph, Object key) {
    savedProviders.computeIfAbsent(key, k -> new ArrayDeque<>())
        .push(Optional.ofNullable(graph.getDataProvider(key)));
  }

  /** Puts back the provider saved last for the key, or removes the key if none was registered. */
  protected void restoreDataProvider(Graph graph, Object key) {
    Optional<DataProvider> saved = savedProviders.get(key).pop();
    if (saved.isPresent()) {
      graph.addDataProvider(key, saved.get());
    } else {
      graph.removeDataProvider(key);
    }
  }
}
