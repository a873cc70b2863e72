package app.layout.radial;

import app.layout.BalloonLayoutCore;
import app.layout.EdgeBundleDescriptor;
import app.layout.Layouter;
import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.geom.Point;
import graphlib.layout.BendList;
import graphlib.layout.Graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The radial layout: per connected component a center (center strategy 0 directed root, 1 center,
 * 2 weighted center, 3 a selected node), layers by breadth-first search (layering 4) or following
 * the edge direction first (hierarchical, 1), layer k on the circle of radius k times the layer
 * distance around the center (wider where the nodes need it). Each node takes a sector in
 * proportion to the leaves below it; the children of a node other than the center share at most
 * the maximal child sector. Edges are straight (routing 1), arcs with the smoothness as bends per
 * edge (5), and the edges outside the tree may be bundled towards the center.
 */
public class RadialOptions implements Layouter {
  private byte centerStrategy = 1;
  private byte layeringStrategy = 4;
  private double minimalLayerDistance = 100;
  private double minimalNodeDistance = 30;
  private double maximalChildSectorSize = 180;
  private byte edgeRoutingStrategy = 1;
  private int edgeSmoothness = 21;
  private boolean considerNodeLabels;
  private final EdgeBundleDescriptor edgeBundles = new EdgeBundleDescriptor();

  public void layout(Graph graph) {
    Set<Node> all = BalloonLayoutCore.nodes(graph, false);
    Map<Node, Node> parent = new LinkedHashMap<>();
    Map<Node, Node> centerOf = new HashMap<>();
    for (List<Node> component : BalloonLayoutCore.components(graph, all)) {
      Node center = center(graph, component);
      Map<Node, Node> tree = tree(center, all);
      layoutComponent(graph, center, tree);
      parent.putAll(tree);
      tree.keySet().forEach(n -> centerOf.put(n, center));
    }
    BalloonLayoutCore core = new BalloonLayoutCore();
    core.setMode(BalloonLayoutCore.COMPONENTS_SIDE_BY_SIDE);
    core.arrange(graph, all);
    Set<Edge> others = new LinkedHashSet<>();
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      graph.removeBends(e);
      if (edgeRoutingStrategy == 5) {
        arc(graph, e, centerOf.get(e.source()));
      }
      if (parent.get(e.source()) != e.target() && parent.get(e.target()) != e.source()) {
        others.add(e);
      }
    }
    edgeBundles.bundle(graph, others, e -> centerPoint(graph, centerOf.get(e.source())));
  }

  private Node center(Graph graph, List<Node> component) {
    if (centerStrategy == 3 && graph instanceof app.table.Graph) {
      for (Node n : component) {
        if (((app.table.Graph) graph).isSelected(n)) {
          return n;
        }
      }
    }
    return BalloonLayoutCore.root(component, centerStrategy == 3 ? 1 : centerStrategy);
  }

  /** The spanning tree from the center: over outgoing edges first when hierarchical, then over all. */
  private Map<Node, Node> tree(Node center, Set<Node> scope) {
    Map<Node, Node> parent = new LinkedHashMap<>();
    parent.put(center, null);
    if (layeringStrategy == 1) {
      BalloonLayoutCore.bfsTree(parent, scope, true);
    }
    return BalloonLayoutCore.bfsTree(parent, scope, false);
  }

  private void layoutComponent(Graph graph, Node center, Map<Node, Node> parent) {
    Map<Node, Integer> layer = BalloonLayoutCore.depths(parent);
    Map<Node, List<Node>> children = new HashMap<>();
    Map<Node, Double> leaves = new HashMap<>();
    List<Node> order = new ArrayList<>(parent.keySet());
    order.sort((a, b) -> layer.get(a) - layer.get(b));
    for (Node n : order) {
      children.put(n, new ArrayList<>());
      if (parent.get(n) != null) {
        children.get(parent.get(n)).add(n);
      }
    }
    for (int i = order.size() - 1; i >= 0; i--) {
      Node n = order.get(i);
      leaves.put(n, Math.max(1.0, children.get(n).stream().mapToDouble(leaves::get).sum()));
    }
    // sectors: start angle and size of each node, the center's children share the full circle
    Map<Node, double[]> sector = new HashMap<>();
    sector.put(center, new double[] {0, 2 * Math.PI});
    int layers = 0;
    for (Node n : order) {
      layers = Math.max(layers, layer.get(n));
      double[] s = sector.get(n);
      double size = n == center ? s[1] : Math.min(s[1], Math.toRadians(maximalChildSectorSize));
      double at = s[0] + (s[1] - size) / 2;
      for (Node c : children.get(n)) {
        double share = size * leaves.get(c) / leaves.get(n);
        sector.put(c, new double[] {at, share});
        at += share;
      }
    }
    // radii: layer k at k times the layer distance, further out where its nodes need more room
    double[] widest = new double[layers + 1];
    double[] needed = new double[layers + 1];
    for (Node n : order) {
      int k = layer.get(n);
      widest[k] = Math.max(widest[k], diameter(graph, n));
      double s = Math.min(sector.get(n)[1], Math.PI);
      needed[k] = Math.max(needed[k], (diameter(graph, n) + minimalNodeDistance) / (2 * Math.sin(s / 2)));
    }
    double[] radius = new double[layers + 1];
    for (int k = 1; k <= layers; k++) {
      double apart = Math.max(minimalLayerDistance, (widest[k - 1] + widest[k]) / 2 + minimalNodeDistance);
      radius[k] = Math.max(radius[k - 1] + apart, needed[k]);
    }
    double cx = graph.getNodeCenterX(center);
    double cy = graph.getNodeCenterY(center);
    for (Node n : order) {
      double a = sector.get(n)[0] + sector.get(n)[1] / 2;
      double r = radius[layer.get(n)];
      graph.setNodeCenter(n, cx + r * Math.cos(a), cy + r * Math.sin(a));
    }
  }

  private double diameter(Graph graph, Node n) {
    return Math.hypot(graph.getNodeWidth(n), graph.getNodeHeight(n))
        + (considerNodeLabels ? BalloonLayoutCore.labelWidth(graph, n) : 0);
  }

  /** Bends on the arc from source to target, radius and angle around the center changing evenly. */
  private void arc(Graph graph, Edge e, Node center) {
    Point c = centerPoint(graph, center);
    Point s = graph.getSourcePoint(e);
    Point t = graph.getTargetPoint(e);
    double rs = Math.hypot(s.x - c.x, s.y - c.y);
    double rt = Math.hypot(t.x - c.x, t.y - c.y);
    double as = Math.atan2(s.y - c.y, s.x - c.x);
    double at = Math.atan2(t.y - c.y, t.x - c.x);
    as = rs < 1e-9 ? at : as;
    at = rt < 1e-9 ? as : at;
    double turn = Math.IEEEremainder(at - as, 2 * Math.PI);
    BendList bends = graph.getBends(e);
    for (int i = 1; i <= edgeSmoothness; i++) {
      double f = i / (edgeSmoothness + 1.0);
      double r = rs + f * (rt - rs);
      double a = as + f * turn;
      bends.add(c.x + r * Math.cos(a), c.y + r * Math.sin(a));
    }
  }

  private static Point centerPoint(Graph graph, Node n) {
    return new Point(graph.getNodeCenterX(n), graph.getNodeCenterY(n));
  }

  public byte getCenterStrategy() {
    return centerStrategy;
  }

  public byte getLayeringStrategy() {
    return layeringStrategy;
  }

  public double getMinimalLayerDistance() {
    return minimalLayerDistance;
  }

  public double getMinimalNodeDistance() {
    return minimalNodeDistance;
  }

  public double getMaximalChildSectorSize() {
    return maximalChildSectorSize;
  }

  public byte getEdgeRoutingStrategy() {
    return edgeRoutingStrategy;
  }

  public int getEdgeSmoothness() {
    return edgeSmoothness;
  }

  public boolean isConsiderNodeLabels() {
    return considerNodeLabels;
  }

  public EdgeBundleDescriptor getEdgeBundles() {
    return edgeBundles;
  }

  public void setMinimalNodeDistance(double minimalNodeDistance) {
    this.minimalNodeDistance = minimalNodeDistance;
  }

  public void setEdgeRoutingStrategy(byte edgeRoutingStrategy) {
    this.edgeRoutingStrategy = edgeRoutingStrategy;
  }

  public void setEdgeSmoothness(int edgeSmoothness) {
    this.edgeSmoothness = edgeSmoothness;
  }

  public void setMinimalLayerDistance(double minimalLayerDistance) {
    this.minimalLayerDistance = minimalLayerDistance;
  }

  public void setMaximalChildSectorSize(double maximalChildSectorSize) {
    this.maximalChildSectorSize = maximalChildSectorSize;
  }

  public void setCenterStrategy(byte centerStrategy) {
    this.centerStrategy = centerStrategy;
  }

  public void setLayeringStrategy(byte layeringStrategy) {
    this.layeringStrategy = layeringStrategy;
  }

  public void setConsiderNodeLabels(boolean considerNodeLabels) {
    this.considerNodeLabels = considerNodeLabels;
  }
}
