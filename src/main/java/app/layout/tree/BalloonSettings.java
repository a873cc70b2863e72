/*
 * Lays out each connected component of the scoped nodes as a balloon tree. Each component gets a
 * Ball per node. A bottom-up pass (measure) then fixes child order, each child's wedge share, the
 * parent-to-child distance and the subtree radius. A top-down pass (place) turns those into child
 * positions around the parent. Once every component is done, the shared core arranges the scope.
 * In-scope edges lose their bends, and the edges outside the trees are handed to the routing
 * settings. Those edges bundle towards the centre of the root of their source's component.
 */
package app.layout.tree;

import app.layout.BalloonLayoutCore;
import app.layout.Layouter;
import app.table.NodeLabelCell;
import app.table.NodeLabelModel;
import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.geom.Point;
import graphlib.layout.Graph;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The balloon layout: per connected component a breadth-first spanning tree from the root that the
 * root node policy picks (0 directed root, 1 center, 2 weighted center), each node's children on a
 * circle around it inside a wedge (the root wedge at the root, the child wedge elsewhere, centered
 * on the direction away from the parent), far enough that no two subtrees overlap unless overlaps
 * are allowed. All edges start straight; the edges outside the tree are then routed by the edge
 * routing settings.
 */
public class BalloonSettings implements Layouter {
  private byte rootNodePolicy;
  private int preferredChildWedge = 340;
  private int preferredRootWedge = 360;
  private int minimalEdgeLength = 40;
  /**
   * The distance that fits the children is scaled by 1.9 minus this factor, so 0.5 gives 1.4 times
   * that distance.
   */
  private double compactnessFactor = 0.5;
  private boolean allowOverlaps;
  private boolean fromSketch;
  private byte childOrderingPolicy;
  private boolean straightenChains;
  private boolean integratedEdgeLabeling;
  private boolean integratedNodeLabeling;
  private boolean considerNodeLabels;
  private byte nodeLabelingPolicy;
  private boolean actOnSelectionOnly;
  private EdgeRoutingSettings edgeRoutingSettings = new EdgeRoutingSettings();
  private final BalloonLayoutCore layoutCore = new BalloonLayoutCore();

  /** What the layout keeps per tree node while it runs. */
  private static final class Ball {
    final List<Node> children = new ArrayList<>();
    final List<Double> spans = new ArrayList<>();
    /**
     * The node's own radius, while radius grows in measure to enclose the whole subtree.
     */
    double nodeRadius;
    double radius;
    /**
     * How far the centres of this node's children lie from its centre.
     */
    double distance;
    /**
     * The angle from the parent to this node in the input positions; the root keeps the default.
     */
    double sketchAngle = Math.PI / 2;
    double direction = Math.PI / 2;
  }

  public void layout(Graph graph) {
    Set<Node> scope = BalloonLayoutCore.nodes(graph, actOnSelectionOnly);
    Map<Node, Node> rootOf = new HashMap<>();
    Set<Edge> treeEdges = new HashSet<>();
    for (List<Node> component : BalloonLayoutCore.components(graph, scope)) {
      Node root = BalloonLayoutCore.root(component, rootNodePolicy);
      Map<Node, Node> parent = BalloonLayoutCore.bfsTree(root, scope);
      Map<Node, Ball> balls = new HashMap<>();
      // A parent must come before its children in the map's iteration order, because the line that
      // adds a child reads the parent's Ball.
      for (Map.Entry<Node, Node> entry : parent.entrySet()) {
        Node n = entry.getKey();
        Node p = entry.getValue();
        Ball ball = new Ball();
        balls.put(n, ball);
        // Half the box diagonal encloses the node; a 30 by 40 node gives 25, plus the label width
        // when labels count.
        ball.radius = Math.hypot(graph.getNodeWidth(n), graph.getNodeHeight(n)) / 2
            + (integratedNodeLabeling || considerNodeLabels ? BalloonLayoutCore.labelWidth(graph, n) : 0);
        ball.nodeRadius = ball.radius;
        if (p != null) {
          balls.get(p).children.add(n);
          ball.sketchAngle = angle(graph, p, n);
          // Passing the taken set skips edges already in the tree, so only one of several parallel
          // edges becomes a tree edge and the rest are routed as other edges.
          treeEdges.add(edge(p, n, treeEdges));
        }
        rootOf.put(n, root);
      }
      List<Node> order = new ArrayList<>(parent.keySet());
      // Walks the order backwards so every child's subtree radius is final before its parent reads
      // it.
      for (int i = order.size() - 1; i >= 0; i--) {
        measure(graph, order.get(i), balls, parent.get(order.get(i)) == null);
      }
      // Walks forwards so a parent's position and direction are set before its children are placed
      // from them.
      for (Node n : order) {
        place(graph, n, balls, parent.get(n) == null);
      }
    }
    layoutCore.arrange(graph, scope);
    Set<Edge> others = new LinkedHashSet<>();
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      // Only edges with both ends in scope are straightened and considered; they are collected in
      // the graph's edge order.
      if (scope.contains(e.source()) && scope.contains(e.target())) {
        graph.removeBends(e);
        if (!treeEdges.contains(e)) {
          others.add(e);
        }
      }
    }
    edgeRoutingSettings.route(graph, others,
        e -> new Point(graph.getNodeCenterX(rootOf.get(e.source())), graph.getNodeCenterY(rootOf.get(e.source()))));
  }

  /** Orders the children of a node and finds the distance and the wedge share of each child. */
  private void measure(Graph graph, Node n, Map<Node, Ball> balls, boolean isRoot) {
    Ball ball = balls.get(n);
    List<Node> children = ball.children;
    if (children.isEmpty()) {
      return;
    }
    double wedge = Math.toRadians(isRoot ? preferredRootWedge : preferredChildWedge);
    double gap = BalloonLayoutCore.SPACING / 2;
    if (fromSketch) {
      // Sorts by angle measured from the wedge start and brought into 0 to 2π, so children keep
      // their sketch order around the node.
      double start = ball.sketchAngle - wedge / 2;
      children.sort(Comparator.comparingDouble(c -> normalize(balls.get(c).sketchAngle - start)));
    } else if (childOrderingPolicy == 1) {
      // largest and smallest subtrees alternate
      List<Node> bySize = new ArrayList<>(children);
      bySize.sort(Comparator.comparingDouble(c -> -balls.get(c).radius));
      children.clear();
      // Takes the ends of the descending list in turn: radii 5, 4, 3, 2, 1 come out as 5, 1, 4, 2,
      // 3.
      for (int i = 0, j = bySize.size() - 1; i <= j; i++, j--) {
        children.add(bySize.get(i));
        if (i < j) {
          children.add(bySize.get(j));
        }
      }
    }
    double distance = minimalEdgeLength;
    double maxRadius = 0;
    double maxNodeRadius = 0;
    double sum = 0;
    for (Node c : children) {
      Ball child = balls.get(c);
      maxRadius = Math.max(maxRadius, child.radius);
      maxNodeRadius = Math.max(maxNodeRadius, child.nodeRadius);
      sum += child.radius;
      if (integratedEdgeLabeling) {
        // Makes the distance long enough to fit the edge's label between the two node circles.
        distance = Math.max(distance,
            ball.nodeRadius + child.nodeRadius + BalloonLayoutCore.labelWidth(graph, edge(n, c, null)));
      }
    }
    if (allowOverlaps) {
      for (Node c : children) {
        // With overlaps allowed, each child's share is proportional to its radius, and the shares
        // fill the whole wedge.
        ball.spans.add(wedge * balls.get(c).radius / sum);
      }
    } else {
      // Keeps the largest child node clear of the parent node by the gap.
      distance = Math.max(distance, ball.nodeRadius + maxNodeRadius + gap);
      // Grows the distance by 5% steps until the angles the child circles cover fit in the wedge.
      while (spans(balls, children, distance, gap) > wedge) {
        distance *= 1.05;
      }
      distance *= 1.9 - compactnessFactor;
      for (Node c : children) {
        // Shares are recomputed at the final, scaled distance, so they usually leave some of the
        // wedge free for place to spread.
        ball.spans.add(2 * Math.asin(Math.min(1, (balls.get(c).radius + gap) / distance)));
      }
    }
    ball.distance = distance;
    // The subtree reaches past the farthest child by that child's own subtree radius plus the gap.
    ball.radius = Math.max(ball.radius, distance + maxRadius + gap);
  }

  /**
   * Sums the angle each child circle of radius plus gap covers seen from distance d,
   * 2·asin((r+gap)/d). For r+gap = 10 and d = 20 that is π/3; the ratio is capped at 1, so one
   * child never covers more than π.
   */
  private static double spans(Map<Node, Ball> balls, List<Node> children, double distance, double gap) {
    double sum = 0;
    for (Node c : children) {
      sum += 2 * Math.asin(Math.min(1, (balls.get(c).radius + gap) / distance));
    }
    return sum;
  }

  /** Places the children of a placed node around it, spread over its wedge. */
  private void place(Graph graph, Node n, Map<Node, Ball> balls, boolean isRoot) {
    Ball ball = balls.get(n);
    List<Node> children = ball.children;
    double wedge = Math.toRadians(isRoot ? preferredRootWedge : preferredChildWedge);
    // The wedge is centred on the direction this node was placed in, pointing away from its
    // parent.
    double start = ball.direction - wedge / 2;
    double used = 0;
    for (double span : ball.spans) {
      used += span;
    }
    // Splits the wedge left over equally between the children, with half a slot before the first.
    // With a 2π wedge, spans summing to π and two children, each slot is π/2 and the first child
    // starts at start + π/4; max(1, ...) keeps a leaf from dividing by zero.
    double free = (wedge - used) / Math.max(1, children.size());
    double at = start + free / 2;
    for (int i = 0; i < children.size(); i++) {
      Ball child = balls.get(children.get(i));
      double span = ball.spans.get(i);
      double a = at + span / 2;
      // With a single child, the sketch angle is clamped so the child's span stays inside the
      // wedge.
      if (children.size() == 1 && fromSketch && !straightenChains) {
        // a chain keeps the sketch's angle unless chains are straightened
        a = start + Math.max(span / 2, Math.min(wedge - span / 2, normalize(child.sketchAngle - start)));
      }
      at += span + free;
      child.direction = a;
      // Children sit on a circle of radius distance around the parent's centre.
      graph.setNodeCenter(children.get(i), graph.getNodeCenterX(n) + ball.distance * Math.cos(a),
          graph.getNodeCenterY(n) + ball.distance * Math.sin(a));
    }
    if (integratedNodeLabeling && (nodeLabelingPolicy != 1 || children.isEmpty())
        && graph instanceof app.table.Graph) {
      // ray-like labels, on leaves only, point away from the parent, horizontal ones to the right
      for (NodeLabelCell label : ((app.table.Graph) graph).getNodeLabels(n)) {
        if (label.getModel() instanceof NodeLabelModel) {
          // With policy 1 the label parameter is the node's direction in degrees; otherwise it is
          // 0.
          label.setModel(label.getModel(), nodeLabelingPolicy == 1 ? Math.toDegrees(ball.direction) : 0.0);
        }
      }
    }
  }

  /**
   * Gives the direction in graph coordinates, in the range -π to π.
   */
  private static double angle(Graph graph, Node from, Node to) {
    return Math.atan2(graph.getNodeCenterY(to) - graph.getNodeCenterY(from),
        graph.getNodeCenterX(to) - graph.getNodeCenterX(from));
  }

  private static double normalize(double a) {
    double twoPi = 2 * Math.PI;
    // Java's % keeps the sign of a, so adding 2π before the second % maps -π/2 to 3π/2.
    return ((a % twoPi) + twoPi) % twoPi;
  }

  /** An edge between the two nodes that is not yet among the taken ones. */
  private static Edge edge(Node a, Node b, Set<Edge> taken) {
    // Out edges are tried before in edges, so an edge from a to b wins over one from b to a; null
    // comes back when no free edge joins the two.
    for (EdgeCursor ec = a.outEdges(); ec.ok(); ec.next()) {
      if (ec.edge().target() == b && (taken == null || !taken.contains(ec.edge()))) {
        return ec.edge();
      }
    }
    for (EdgeCursor ec = a.inEdges(); ec.ok(); ec.next()) {
      if (ec.edge().source() == b && (taken == null || !taken.contains(ec.edge()))) {
        return ec.edge();
      }
    }
    return null;
  }

  public int getPreferredChildWedge() {
    return preferredChildWedge;
  }

  public int getPreferredRootWedge() {
    return preferredRootWedge;
  }

  public int getMinimalEdgeLength() {
    return minimalEdgeLength;
  }

  public double getCompactnessFactor() {
    return compactnessFactor;
  }

  public boolean isAllowOverlaps() {
    return allowOverlaps;
  }

  public boolean isFromSketch() {
    return fromSketch;
  }

  public byte getChildOrderingPolicy() {
    return childOrderingPolicy;
  }

  public boolean isStraightenChains() {
    return straightenChains;
  }

  public BalloonLayoutCore getLayoutCore() {
    return layoutCore;
  }

  public void setRootNodePolicy(byte rootNodePolicy) {
    this.rootNodePolicy = rootNodePolicy;
  }

  public void setPreferredChildWedge(int preferredChildWedge) {
    this.preferredChildWedge = preferredChildWedge;
  }

  public void setPreferredRootWedge(int preferredRootWedge) {
    this.preferredRootWedge = preferredRootWedge;
  }

  public void setMinimalEdgeLength(int minimalEdgeLength) {
    this.minimalEdgeLength = minimalEdgeLength;
  }

  public void setCompactnessFactor(double compactnessFactor) {
    this.compactnessFactor = compactnessFactor;
  }

  public void setAllowOverlaps(boolean allowOverlaps) {
    this.allowOverlaps = allowOverlaps;
  }

  public void setFromSketch(boolean fromSketch) {
    this.fromSketch = fromSketch;
  }

  public void setIntegratedEdgeLabeling(boolean integratedEdgeLabeling) {
    this.integratedEdgeLabeling = integratedEdgeLabeling;
  }

  public void setStraightenChains(boolean straightenChains) {
    this.straightenChains = straightenChains;
  }

  public void setChildOrderingPolicy(byte childOrderingPolicy) {
    this.childOrderingPolicy = childOrderingPolicy;
  }

  public void setIntegratedNodeLabeling(boolean integratedNodeLabeling) {
    this.integratedNodeLabeling = integratedNodeLabeling;
  }

  public void setConsiderNodeLabels(boolean considerNodeLabels) {
    this.considerNodeLabels = considerNodeLabels;
  }

  public void setNodeLabelingPolicy(byte nodeLabelingPolicy) {
    this.nodeLabelingPolicy = nodeLabelingPolicy;
  }

  public void setActOnSelectionOnly(boolean actOnSelectionOnly) {
    this.actOnSelectionOnly = actOnSelectionOnly;
  }

  public void setEdgeRoutingSettings(EdgeRoutingSettings edgeRoutingSettings) {
    this.edgeRoutingSettings = edgeRoutingSettings;
  }
}
