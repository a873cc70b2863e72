package app.layout;

import app.table.EdgeLabelCell;
import app.table.NodeLabelCell;
import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.layout.BendList;
import graphlib.layout.Graph;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * The core that the balloon, GRIP and random layouters share: the connected components of the nodes
 * they lay out, a component's root or center, and, after the layouter, the arrangement of the
 * components. In mode 8 the components are placed side by side, left to right in the order of their
 * left borders, without overlap.
 */
public class BalloonLayoutCore {
  /** The mode that places the components side by side. */
  public static final byte COMPONENTS_SIDE_BY_SIDE = 8;
  /** The free space between two components, and between a node and its label. */
  public static final double SPACING = 20;

  private byte mode;

  public void setMode(byte mode) {
    this.mode = mode;
  }

  /** Arranges the components of the given nodes as the mode says. */
  public void arrange(Graph graph, Collection<Node> nodes) {
    if (mode != COMPONENTS_SIDE_BY_SIDE) {
      return;
    }
    List<List<Node>> components = components(graph, nodes);
    components.sort(Comparator.comparingDouble(c -> bounds(graph, c)[0]));
    double right = Double.NEGATIVE_INFINITY;
    for (List<Node> component : components) {
      double[] box = bounds(graph, component);
      double dx = Math.max(0, right + SPACING - box[0]);
      move(graph, component, dx, 0);
      right = Math.max(right, box[2] + dx);
    }
  }

  /** The scope of a layouter: the selected nodes when it acts on the selection only, else all nodes. */
  public static Set<Node> nodes(Graph graph, boolean selectionOnly) {
    Set<Node> nodes = new LinkedHashSet<>();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      if (!selectionOnly || !(graph instanceof app.table.Graph) || ((app.table.Graph) graph).isSelected(nc.node())) {
        nodes.add(nc.node());
      }
    }
    return nodes;
  }

  /**
   * The neighbours of a node within the scope, in edge order: over its outgoing edges, then, unless
   * directed, over its incoming ones.
   */
  private static List<Node> neighbours(Node node, Set<Node> scope, boolean directed) {
    List<Node> result = new ArrayList<>();
    for (EdgeCursor ec = node.outEdges(); ec.ok(); ec.next()) {
      if (scope.contains(ec.edge().target())) {
        result.add(ec.edge().target());
      }
    }
    for (EdgeCursor ec = node.inEdges(); ec.ok() && !directed; ec.next()) {
      if (scope.contains(ec.edge().source())) {
        result.add(ec.edge().source());
      }
    }
    return result;
  }

  /** The connected components of the given nodes, each in the order the nodes were given. */
  public static List<List<Node>> components(Graph graph, Collection<Node> nodes) {
    Set<Node> scope = new LinkedHashSet<>(nodes);
    Set<Node> seen = new HashSet<>();
    List<List<Node>> components = new ArrayList<>();
    for (Node start : scope) {
      if (seen.add(start)) {
        Set<Node> reached = bfsTree(start, scope).keySet();
        seen.addAll(reached);
        List<Node> component = new ArrayList<>(scope);
        component.retainAll(reached);
        components.add(component);
      }
    }
    return components;
  }

  /**
   * A breadth-first spanning tree from the root: each reached node, in the order it is reached,
   * mapped to its parent (the root to null).
   */
  public static Map<Node, Node> bfsTree(Node root, Set<Node> scope) {
    Map<Node, Node> parent = new LinkedHashMap<>();
    parent.put(root, null);
    return bfsTree(parent, scope, false);
  }

  /**
   * Grows a breadth-first spanning tree, given as node to parent, from its nodes in their order, over
   * outgoing edges only when directed, and returns it.
   */
  public static Map<Node, Node> bfsTree(Map<Node, Node> parent, Set<Node> scope, boolean directed) {
    ArrayDeque<Node> queue = new ArrayDeque<>(parent.keySet());
    while (!queue.isEmpty()) {
      Node n = queue.poll();
      for (Node m : neighbours(n, scope, directed)) {
        if (!parent.containsKey(m)) {
          parent.put(m, n);
          queue.add(m);
        }
      }
    }
    return parent;
  }

  /**
   * The root of a component: policy 0 a node without incoming edges in the component (the first
   * node if there is none), 1 the center (least eccentricity), 2 the weighted center (least sum of
   * distances to all other nodes).
   */
  public static Node root(List<Node> component, int policy) {
    Set<Node> scope = new HashSet<>(component);
    if (policy == 0) {
      for (Node n : component) {
        boolean source = true;
        for (EdgeCursor ec = n.inEdges(); ec.ok(); ec.next()) {
          source &= !scope.contains(ec.edge().source()) || ec.edge().isLoop();
        }
        if (source) {
          return n;
        }
      }
      return component.get(0);
    }
    Node best = null;
    long bestValue = Long.MAX_VALUE;
    for (Node n : component) {
      Map<Node, Integer> depth = depths(bfsTree(n, scope));
      long value = 0;
      for (int d : depth.values()) {
        value = policy == 1 ? Math.max(value, d) : value + d;
      }
      if (value < bestValue) {
        best = n;
        bestValue = value;
      }
    }
    return best;
  }

  /** The depth of each node of a tree given as node to parent, in the tree's order. */
  public static Map<Node, Integer> depths(Map<Node, Node> tree) {
    Map<Node, Integer> depth = new LinkedHashMap<>();
    tree.forEach((n, p) -> depth.put(n, p == null ? 0 : depth.get(p) + 1));
    return depth;
  }

  /** The width of a node's widest label, estimated from its text; 0 when it has none. */
  public static double labelWidth(Graph graph, Node node) {
    return graph instanceof app.table.Graph
        ? labelWidth(((app.table.Graph) graph).getNodeLabels(node).stream().map(NodeLabelCell::getText)) : 0;
  }

  /** The width of an edge's widest label, estimated from its text; 0 when it has none. */
  public static double labelWidth(Graph graph, Edge edge) {
    return graph instanceof app.table.Graph
        ? labelWidth(((app.table.Graph) graph).getEdgeLabels(edge).stream().map(EdgeLabelCell::getText)) : 0;
  }

  private static double labelWidth(Stream<String> texts) {
    return texts.mapToDouble(text -> 7.0 * text.length() + SPACING / 2).max().orElse(0);
  }

  /** The bounding box of the nodes: min x, min y, max x, max y. */
  public static double[] bounds(Graph graph, Collection<Node> nodes) {
    double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
    for (Node n : nodes) {
      b[0] = Math.min(b[0], graph.getNodeX(n));
      b[1] = Math.min(b[1], graph.getNodeY(n));
      b[2] = Math.max(b[2], graph.getNodeX(n) + graph.getNodeWidth(n));
      b[3] = Math.max(b[3], graph.getNodeY(n) + graph.getNodeHeight(n));
    }
    return b;
  }

  /** Moves the nodes and the bends of the edges among them. */
  static void move(Graph graph, Collection<Node> nodes, double dx, double dy) {
    Set<Node> set = new HashSet<>(nodes);
    for (Node n : nodes) {
      graph.setNodeLocation(n, graph.getNodeX(n) + dx, graph.getNodeY(n) + dy);
      for (EdgeCursor ec = n.outEdges(); ec.ok(); ec.next()) {
        Edge e = ec.edge();
        if (set.contains(e.target())) {
          BendList bends = graph.getBends(e);
          for (int i = 0; i < bends.size(); i++) {
            bends.set(i, bends.get(i).x + dx, bends.get(i).y + dy);
          }
        }
      }
    }
  }
}
