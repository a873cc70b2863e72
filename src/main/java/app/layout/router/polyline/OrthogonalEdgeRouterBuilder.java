package app.layout.router.polyline;

import app.layout.BalloonLayoutCore;
import app.layout.GraphProperties;
import app.layout.Layouter;
import app.layout.PropertyKeys;
import app.layout.router.Geom;
import app.layout.router.GridRouter;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.Node;
import graphlib.geom.Point;
import graphlib.layout.EdgeLayoutState;
import graphlib.layout.Graph;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The polyline edge router: orthogonal routes around the nodes on a grid search, corners optionally
 * cut by diagonals. Scope: 0 all edges, 2 selected edges, 4 edges at selected nodes. An end with a
 * side under SOURCE_MAP/TARGET_MAP leaves or enters on that side (a fixed one where it is now); the
 * edges of a group under SOURCE_GROUP_KEY/TARGET_GROUP_KEY share their first (last) segment.
 */
public class OrthogonalEdgeRouterBuilder implements Layouter {
  private final SpacingSettings spacingSettings = new SpacingSettings();
  private GridSettings gridSettings;
  private byte scope;
  private double minimalNodeToEdgeDistance = 10;
  private boolean considerNodeLabels;
  private boolean considerEdgeLabels;
  private boolean reroutingEnabled;
  private boolean polylineRoutingEnabled;
  private double preferredPolylineSegmentLength = 30;
  private long maximalDuration = Long.MAX_VALUE;

  @Override
  public void layout(Graph graph) {
    long now = System.currentTimeMillis();
    long deadline = maximalDuration > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + maximalDuration;
    DataProvider edges = graph.getDataProvider(getSelectionKey());
    DataProvider nodes = graph.getDataProvider(PropertyKeys.SELECTED_NODES);
    Map<Edge, List<Point>> paths = new LinkedHashMap<>();
    List<Point[]> fixed = new ArrayList<>();
    for (Edge e : Geom.edges(graph)) {
      if (!e.isLoop() && (scope == 0 || scope == 2 && Geom.accepts(edges, e, false)
          || scope == 4 && (Geom.accepts(nodes, e.source(), false) || Geom.accepts(nodes, e.target(), false)))) {
        paths.put(e, null);
      } else {
        Geom.addSegments(fixed, graph.getPath(e));
      }
    }
    Map<List<Object>, Point[]> shared = new HashMap<>();
    for (Edge e : paths.keySet()) {
      paths.put(e, route(graph, e, paths, fixed, shared, deadline));
    }
    if (reroutingEnabled) {
      // Once all routes are known, an edge that crosses others is searched again; grouped edges keep theirs.
      for (Edge e : paths.keySet()) {
        List<Point[]> others = new ArrayList<>(fixed);
        paths.forEach((f, p) -> {
          if (f != e) {
            Geom.addSegments(others, p);
          }
        });
        if (group(graph, GraphProperties.SOURCE_GROUP_KEY, e) == null
            && group(graph, GraphProperties.TARGET_GROUP_KEY, e) == null && Geom.crossings(paths.get(e), others) > 0) {
          paths.put(e, route(graph, e, paths, fixed, shared, deadline));
        }
      }
    }
    paths.forEach((e, p) -> graph.setRoute(e, polylineRoutingEnabled ? cut(p, obstacles(graph, e, paths, 0),
        group(graph, GraphProperties.SOURCE_GROUP_KEY, e) != null,
        group(graph, GraphProperties.TARGET_GROUP_KEY, e) != null) : p));
  }

  private static Object group(Graph graph, Object key, Edge e) {
    DataProvider p = graph.getDataProvider(key);
    return p == null ? null : p.get(e);
  }

  private List<Point> route(Graph graph, Edge e, Map<Edge, List<Point>> paths, List<Point[]> fixed,
      Map<List<Object>, Point[]> shared, long deadline) {
    double grid = gridSettings == null ? 0 : gridSettings.getSpacing();
    double edgeDistance = spacingSettings.getMinimalEdgeToEdgeDistance();
    GridRouter router = new GridRouter();
    router.spacing = grid > 0 ? grid : Math.max(edgeDistance, 1);
    router.onGrid = grid > 0;
    if (gridSettings != null) {
      router.originX = gridSettings.getOriginX();
      router.originY = gridSettings.getOriginY();
    }
    router.bendCost = spacingSettings.getCostWeights().getBendCost();
    router.crossingCost = spacingSettings.getCostWeights().getCrossingCost();
    router.edgeDistance = edgeDistance;
    router.monotonic = spacingSettings.getMonotonicRestriction();
    router.deadline = deadline;
    router.routed.addAll(fixed);
    paths.forEach((f, p) -> {
      if (f != e && p != null) {
        Geom.addSegments(router.routed, p);
      }
    });
    double[] s = Geom.box(graph, e.source());
    double[] t = Geom.box(graph, e.target());
    List<double[]> obstacles = obstacles(graph, e, paths, minimalNodeToEdgeDistance);
    obstacles.add(Geom.grow(s, minimalNodeToEdgeDistance));
    obstacles.add(Geom.grow(t, minimalNodeToEdgeDistance));
    Object sg = group(graph, GraphProperties.SOURCE_GROUP_KEY, e);
    Object tg = group(graph, GraphProperties.TARGET_GROUP_KEY, e);
    List<Object> sourceGroup = List.of("source", e.source(), String.valueOf(sg));
    List<Object> targetGroup = List.of("target", e.target(), String.valueOf(tg));
    Point[] first = sg == null ? null : shared.get(sourceGroup);
    Point[] last = tg == null ? null : shared.get(targetGroup);
    List<GridRouter.Stub> starts = first != null ? List.of(new GridRouter.Stub(first[0], first[1]))
        : stubs(graph, e, true, s, grid, sg == null ? 0 : side(graph, e, true, sg, paths.keySet()));
    List<GridRouter.Stub> goals = last != null ? List.of(new GridRouter.Stub(last[0], last[1]))
        : stubs(graph, e, false, t, grid, tg == null ? 0 : side(graph, e, false, tg, paths.keySet()));
    List<Point> p = router.route(starts, goals, obstacles);
    if (p == null && router.monotonic != 0) {
      // No monotonic way: one round the nodes without the restriction.
      router.monotonic = 0;
      p = router.route(starts, goals, obstacles);
    }
    if (p == null) {
      // No way found in time: the first stubs joined by one bend.
      GridRouter.Stub a = starts.get(0);
      GridRouter.Stub b = goals.get(0);
      p = Geom.simplify(List.of(a.port, a.end, new Point(b.end.x, a.end.y), b.end, b.port));
    }
    // The group shares the first (last) segment as far as the stub reaches.
    int n = p.size();
    if (sg != null) {
      shared.putIfAbsent(sourceGroup, new Point[] {p.get(0), toward(p.get(0), p.get(1), Math.min(stub(true),
          Geom.dist(p.get(0), p.get(1)) / (n > 2 ? 1 : 2)))});
    }
    if (tg != null) {
      shared.putIfAbsent(targetGroup, new Point[] {p.get(n - 1), toward(p.get(n - 1), p.get(n - 2), Math.min(stub(false),
          Geom.dist(p.get(n - 1), p.get(n - 2)) / (n > 2 ? 1 : 2)))});
    }
    // A grouped edge that runs straight on where its group parts keeps that point.
    p = new ArrayList<>(p);
    first = sg == null ? null : shared.get(sourceGroup);
    last = tg == null ? null : shared.get(targetGroup);
    if (first != null && !p.get(1).equals(first[1])) {
      p.add(1, first[1]);
    }
    if (last != null && !p.get(p.size() - 2).equals(last[1])) {
      p.add(p.size() - 1, last[1]);
    }
    return p;
  }

  /**
   * The stubs of one end: on its constrained side (else the group's side, or any), fixed ones where
   * the end is now.
   */
  private List<GridRouter.Stub> stubs(Graph graph, Edge e, boolean source, double[] box, double grid, int groupSide) {
    DataProvider map = graph.getDataProvider(source ? GraphProperties.SOURCE_MAP : GraphProperties.TARGET_MAP);
    Object state = map == null ? null : map.get(e);
    int sides = state instanceof EdgeLayoutState ? ((EdgeLayoutState) state).getSide() : 0;
    double len = stub(source);
    double d = Math.max(spacingSettings.getMinimalEdgeToEdgeDistance(), grid);
    double[] offsets = {0, d, -d, 2 * d, -2 * d};
    if (sides != 0 && ((EdgeLayoutState) state).isFixed()) {
      Point p = source ? graph.getSourcePoint(e) : graph.getTargetPoint(e);
      offsets = new double[] {(sides & 3) != 0 ? p.x - box[0] - box[2] / 2 : p.y - box[1] - box[3] / 2};
    }
    sides = sides != 0 ? sides : groupSide;
    double ox = gridSettings == null ? 0 : gridSettings.getOriginX();
    double oy = gridSettings == null ? 0 : gridSettings.getOriginY();
    double corner = spacingSettings.getMinimalNodeCornerDistance();
    List<GridRouter.Stub> l = GridRouter.stubs(box, sides, offsets, corner, len, grid, ox, oy);
    return l.isEmpty() ? GridRouter.stubs(box, sides, new double[] {0}, 0, len, grid, ox, oy) : l;
  }

  /** The length of a first (last) segment: the minimal one, and no shorter than the node-to-edge distance. */
  private double stub(boolean source) {
    return Math.max(minimalNodeToEdgeDistance, source ? spacingSettings.getMinimalFirstSegmentLength()
        : spacingSettings.getMinimalLastSegmentLength());
  }

  /** The side of the end's node (north 1, south 2, east 4, west 8) that faces the other ends of its group. */
  private static int side(Graph graph, Edge e, boolean source, Object group, Collection<Edge> edges) {
    Node n = source ? e.source() : e.target();
    double dx = 0;
    double dy = 0;
    for (Edge f : edges) {
      Node o = source ? f.target() : f.source();
      if ((source ? f.source() : f.target()) == n && group.equals(group(graph,
          source ? GraphProperties.SOURCE_GROUP_KEY : GraphProperties.TARGET_GROUP_KEY, f))) {
        dx += graph.getNodeCenterX(o) - graph.getNodeCenterX(n);
        dy += graph.getNodeCenterY(o) - graph.getNodeCenterY(n);
      }
    }
    return Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 4 : 8) : dy > 0 ? 2 : 1;
  }

  /**
   * The boxes of the other nodes and, where the options say so, of their labels and of the other
   * edges' labels (at the middle of their middle segment), grown by the margin.
   */
  private List<double[]> obstacles(Graph graph, Edge e, Map<Edge, List<Point>> paths, double margin) {
    List<double[]> l = Geom.obstacles(graph, e, margin);
    for (Node n : Geom.nodes(graph)) {
      double w = considerNodeLabels && n != e.source() && n != e.target() ? BalloonLayoutCore.labelWidth(graph, n) : 0;
      if (w > 0) {
        l.add(label(graph.getNodeCenterX(n), graph.getNodeCenterY(n), w, margin));
      }
    }
    for (Edge f : Geom.edges(graph)) {
      double w = considerEdgeLabels && f != e ? BalloonLayoutCore.labelWidth(graph, f) : 0;
      if (w > 0) {
        List<Point> p = paths.get(f) != null ? paths.get(f) : graph.getPath(f);
        Point a = p.get((p.size() - 1) / 2);
        Point b = p.get(p.size() / 2);
        l.add(label((a.x + b.x) / 2, (a.y + b.y) / 2, w, margin));
      }
    }
    return l;
  }

  /** A label's box around its centre: the estimated width, one spacing high, grown by the margin. */
  private static double[] label(double x, double y, double width, double margin) {
    double h = BalloonLayoutCore.SPACING;
    return Geom.grow(new double[] {x - width / 2, y - h / 2, width, h}, margin);
  }

  private static Point toward(Point from, Point to, double d) {
    double l = Geom.dist(from, to);
    return new Point(from.x + (to.x - from.x) * d / l, from.y + (to.y - from.y) * d / l);
  }

  /**
   * Cuts corners by diagonals of the preferred length where there is room, shortened until they keep
   * the node-to-edge distance from the boxes; a group's corner stays.
   */
  private List<Point> cut(List<Point> p, List<double[]> boxes, boolean keepFirst, boolean keepLast) {
    int n = p.size();
    List<Point> l = new ArrayList<>();
    l.add(p.get(0));
    for (int i = 1; i + 1 < n; i++) {
      Point a = p.get(i - 1);
      Point c = p.get(i);
      Point b = p.get(i + 1);
      double d = Math.min(preferredPolylineSegmentLength / Math.sqrt(2), Math.min(Geom.dist(a, c), Geom.dist(c, b)) / 2);
      if (i == 1) {
        d = Math.min(d, Geom.dist(a, c) - spacingSettings.getMinimalFirstSegmentLength());
      }
      if (i == n - 2) {
        d = Math.min(d, Geom.dist(c, b) - spacingSettings.getMinimalLastSegmentLength());
      }
      while (d > 0 && Geom.near(toward(c, a, d), toward(c, b, d), boxes, minimalNodeToEdgeDistance)) {
        d--;
      }
      if (d <= 0 || i == 1 && keepFirst || i == n - 2 && keepLast) {
        l.add(c);
      } else {
        // two cuts that meet in the middle of a segment share their point
        if (Geom.dist(l.get(l.size() - 1), toward(c, a, d)) > 1e-9) {
          l.add(toward(c, a, d));
        }
        l.add(toward(c, b, d));
      }
    }
    l.add(p.get(n - 1));
    return l;
  }

  /** The key of the provider that tells the selected edges. */
  public Object getSelectionKey() {
    return PropertyKeys.SELECTED_EDGES;
  }

  /** Routes only the selected edges (scope 2). */
  public void setRouteSelectedOnly(boolean selectedOnly) {
    if (selectedOnly) {
      scope = 2;
    }
  }

  public SpacingSettings getSpacingSettings() {
    return spacingSettings;
  }

  public GridSettings getGridSettings() {
    return gridSettings;
  }

  public void setGridSettings(GridSettings gridSettings) {
    this.gridSettings = gridSettings;
  }

  public byte getScope() {
    return scope;
  }

  public void setScope(byte scope) {
    this.scope = scope;
  }

  public double getMinimalNodeToEdgeDistance() {
    return minimalNodeToEdgeDistance;
  }

  public void setMinimalNodeToEdgeDistance(double minimalNodeToEdgeDistance) {
    this.minimalNodeToEdgeDistance = minimalNodeToEdgeDistance;
  }

  public boolean isConsiderNodeLabels() {
    return considerNodeLabels;
  }

  public void setConsiderNodeLabels(boolean considerNodeLabels) {
    this.considerNodeLabels = considerNodeLabels;
  }

  public boolean isConsiderEdgeLabels() {
    return considerEdgeLabels;
  }

  public void setConsiderEdgeLabels(boolean considerEdgeLabels) {
    this.considerEdgeLabels = considerEdgeLabels;
  }

  public boolean isReroutingEnabled() {
    return reroutingEnabled;
  }

  public void setReroutingEnabled(boolean reroutingEnabled) {
    this.reroutingEnabled = reroutingEnabled;
  }

  public void setPolylineRoutingEnabled(boolean polylineRoutingEnabled) {
    this.polylineRoutingEnabled = polylineRoutingEnabled;
  }

  public double getPreferredPolylineSegmentLength() {
    return preferredPolylineSegmentLength;
  }

  public void setPreferredPolylineSegmentLength(double preferredPolylineSegmentLength) {
    this.preferredPolylineSegmentLength = preferredPolylineSegmentLength;
  }

  public void setMaximalDuration(long maximalDuration) {
    this.maximalDuration = maximalDuration;
  }
}
