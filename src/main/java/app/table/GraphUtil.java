package app.table;

import graphlib.base.DataMap;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.Node;
import graphlib.base.NodeMap;

/**
 * Data maps over a graph's selection. Each is live: it reads true for a selected node or edge, and
 * writing a boolean to it selects or deselects that item.
 */
public final class GraphUtil {
  public static NodeMap getSelectedNodes(Graph graph) {
    return new SelectionMap(graph);
  }

  public static DataProvider getSelectedEdges(Graph graph) {
    return new SelectionMap(graph);
  }

  public static DataMap createSelectionMap(Graph graph) {
    return new SelectionMap(graph);
  }

  /** The node selection, from which the edges at selected nodes are found. */
  public static NodeMap nodesOf(Graph graph) {
    return new SelectionMap(graph);
  }

  /** The selection map that the port factory reads the ends of the edges from. */
  public static NodeMap getEdgeMap(Graph graph) {
    return new SelectionMap(graph);
  }

  private static final class SelectionMap implements NodeMap {
    private final Graph graph;

    SelectionMap(Graph graph) {
      this.graph = graph;
    }

    public Object get(Object key) {
      if (key instanceof Node) {
        return graph.isSelected((Node) key);
      }
      return key instanceof Edge && graph.isSelected((Edge) key);
    }

    public void set(Object key, Object value) {
      boolean selected = Boolean.TRUE.equals(value);
      if (key instanceof Node) {
        graph.setSelected((Node) key, selected);
      } else if (key instanceof Edge) {
        graph.setSelected((Edge) key, selected);
      }
    }
  }
}
