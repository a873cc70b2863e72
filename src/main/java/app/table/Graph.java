package app.table;

import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Point;

import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The graph that modules run on: the layout graph plus what the host keeps for it, namely the
 * selection, labels, node styles, the change bracket, undo steps, the default URL and the view.
 */
public class Graph extends graphlib.layout.Graph implements GraphEventSource {
  private final Set<Object> selection = new HashSet<>();
  private final Map<Node, EdgeLabelList> nodeLabels = new HashMap<>();
  private final Map<Edge, NodeLabelList> edgeLabels = new HashMap<>();
  private final Map<Node, NodeStyle> nodeStyles = new HashMap<>();
  private final Deque<Runnable> undoSteps = new ArrayDeque<>();
  private int changeDepth;
  private URL defaultUrl;
  private GraphData graphData;

  // selection

  public void setSelected(Node node, boolean selected) {
    select(node, selected);
  }

  public void setSelected(Edge edge, boolean selected) {
    select(edge, selected);
  }

  private void select(Object item, boolean selected) {
    if (selected) {
      selection.add(item);
    } else {
      selection.remove(item);
    }
  }

  public boolean isSelected(Node node) {
    return selection.contains(node);
  }

  public boolean isSelected(Edge edge) {
    return selection.contains(edge);
  }

  /** The selected edges, in the order of the graph's edges. */
  public EdgeCursor selectedEdges() {
    List<Edge> items = new ArrayList<>();
    for (EdgeCursor ec = edges(); ec.ok(); ec.next()) {
      if (isSelected(ec.edge())) {
        items.add(ec.edge());
      }
    }
    return new ListCursor(items);
  }

  private static final class ListCursor implements EdgeCursor {
    private final List<Edge> items;
    private int pos;

    ListCursor(List<Edge> items) {
      this.items = items;
    }

    public boolean ok() {
      return pos < items.size();
    }

    public void next() {
      pos++;
    }

    public Edge edge() {
      return items.get(pos);
    }
  }

  // labels and styles

  /** The labels of the node, live. */
  public EdgeLabelList getNodeLabels(Node node) {
    return nodeLabels.computeIfAbsent(node, n -> new EdgeLabelList());
  }

  /** The labels of the edge, live. */
  public NodeLabelList getEdgeLabels(Edge edge) {
    return edgeLabels.computeIfAbsent(edge, e -> new NodeLabelList());
  }

  /** The text of the node's first label, or null if it has none. */
  public String getLabelText(Node node) {
    EdgeLabelList labels = getNodeLabels(node);
    return labels.isEmpty() ? null : labels.get(0).getText();
  }

  /** Sets the text of the node's first label, adding the label if there is none. */
  public void setLabelText(Node node, String text) {
    EdgeLabelList labels = getNodeLabels(node);
    if (labels.isEmpty()) {
      labels.add(new NodeLabelCell(text));
    } else {
      labels.get(0).setText(text);
    }
  }

  /** The text of the edge's first label, or null if it has none. */
  public String getLabelText(Edge edge) {
    NodeLabelList labels = getEdgeLabels(edge);
    return labels.isEmpty() ? null : labels.get(0).getText();
  }

  /** Sets the text of the edge's first label, adding the label if there is none. */
  public void setLabelText(Edge edge, String text) {
    NodeLabelList labels = getEdgeLabels(edge);
    if (labels.isEmpty()) {
      labels.add(new EdgeLabelCell(text));
    } else {
      labels.get(0).setText(text);
    }
  }

  /** The node's style, live; a node starts with the default fill colour. */
  public NodeStyle getNodeStyle(Node node) {
    return nodeStyles.computeIfAbsent(node, n -> new NodeStyle());
  }

  // changes and undo

  /** Opens a change; brackets nest. */
  public void beginChange() {
    changeDepth++;
  }

  /** Closes a change; when the outermost one closes, the view shows the new state. */
  public void endChange() {
    if (--changeDepth == 0 && graphData != null) {
      graphData.repaint();
    }
  }

  /**
   * Records one undo step holding the graph as it stands: its nodes and edges with their labels and
   * styles, node boxes, end points and bends.
   */
  public void recordUndo() {
    Map<Node, Object[]> nodeStates = new LinkedHashMap<>();
    for (NodeCursor nc = nodes(); nc.ok(); nc.next()) {
      Node n = nc.node();
      nodeStates.put(n, new Object[] {new double[] {getNodeX(n), getNodeY(n), getNodeWidth(n), getNodeHeight(n)},
          getNodeLabels(n), getNodeStyle(n)});
    }
    Map<Edge, Object[]> paths = new LinkedHashMap<>();
    for (EdgeCursor ec = edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      paths.put(e, new Object[] {sourcePoint(e), targetPoint(e), getBendPoints(e), e.source(), e.target(),
          getEdgeLabels(e)});
    }
    undoSteps.push(() -> {
      // Items added since are removed; items removed since come back as new ones.
      for (EdgeCursor ec = edges(); ec.ok(); ec.next()) {
        if (!paths.containsKey(ec.edge())) {
          removeEdge(ec.edge());
        }
      }
      for (NodeCursor nc = nodes(); nc.ok(); nc.next()) {
        if (!nodeStates.containsKey(nc.node())) {
          removeNode(nc.node());
        }
      }
      Map<Node, Node> now = new HashMap<>();
      nodeStates.forEach((n, s) -> {
        Node m = containsNode(n) ? n : createNode();
        now.put(n, m);
        double[] b = (double[]) s[0];
        setNodeLocation(m, b[0], b[1]);
        setNodeSize(m, b[2], b[3]);
        nodeLabels.put(m, (EdgeLabelList) s[1]);
        nodeStyles.put(m, (NodeStyle) s[2]);
      });
      paths.forEach((e, p) -> {
        Node source = now.get(p[3]), target = now.get(p[4]);
        Edge f = containsEdge(e) ? e : createEdge(source, target);
        reconnect(f, source, target);
        setSourcePoint(f, (Point) p[0]);
        setTargetPoint(f, (Point) p[1]);
        removeBends(f);
        for (Object bend : (Collection<?>) p[2]) {
          getBends(f).add((Point) bend);
        }
        edgeLabels.put(f, (NodeLabelList) p[5]);
      });
    });
  }

  /**
   * Undoes the last recorded step: the graph gets back its nodes, edges, labels and geometry.
   * @return false if there was no step to undo.
   */
  public boolean undo() {
    if (undoSteps.isEmpty()) {
      return false;
    }
    beginChange();
    try {
      undoSteps.pop().run();
    } finally {
      endChange();
    }
    return true;
  }

  // host side

  public URL getDefaultUrl() {
    return defaultUrl;
  }

  public void setDefaultUrl(URL defaultUrl) {
    this.defaultUrl = defaultUrl;
  }

  /** Called when a file has been read or written; the view shows the graph as it now stands. */
  public void finishLoading() {
    if (graphData != null) {
      graphData.repaint();
    }
  }

  /** The view of the graph, or null if it is not shown. */
  public GraphData getGraphData() {
    return graphData;
  }

  public void setGraphics(GraphData graphData) {
    this.graphData = graphData;
  }
}
