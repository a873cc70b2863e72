/*
 * Lays out bundles of parallel edges: layout groups the in-scope non-loop edges by their end-node
 * pair, keeps one master route per bundle, and gives each other edge a copy of that route shifted
 * sideways by a multiple of the line distance. offset builds each shifted copy from the normals
 * that normal and unit compute, and adds joined ends when asked. prepare replaces the parameters,
 * and layout does nothing until setEnabled(true).
 */
package app.edgegroup;

import app.core.EdgeParameters;
import app.core.Runner;
import app.layout.router.Geom;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.geom.Point;
import graphlib.layout.Graph;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parallel-edge layout: edges in scope between the same two nodes (same direction, if asked)
 * follow their master's route side by side at the line distance (adaptive: fitted to the smaller
 * node); joined ends meet at the master's ends and part at the join distance.
 */
class ExecutionContext implements Runner {

  private final ParallelEdgesAlgorithm outer;
  private EdgeParameters parameters = new EdgeParameters();
  private boolean enabled;

  ExecutionContext(ParallelEdgesAlgorithm outer) {
    this.outer = outer;
  }

  public void prepare() {
    parameters = new EdgeParameters();
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public Object getParameters() {
    return parameters;
  }

  public void layout(Graph graph) {
    if (!enabled) {
      return;
    }
    DataProvider scope = graph.getDataProvider(EdgeParameters.SCOPE_KEY);
    DataProvider masters = graph.getDataProvider(EdgeParameters.MASTER_EDGES_KEY);
    Map<List<Object>, List<Edge>> bundles = new LinkedHashMap<>();
    for (Edge e : Geom.edges(graph)) {
      if (!e.isLoop() && Geom.accepts(scope, e, true)) {
        // When direction is ignored, the key puts the lower-indexed node first, so A→B and B→A
        // share a bundle. When direction counts, forward is always true and each direction gets
        // its own bundle.
        boolean forward = parameters.isConsiderEdgeDirection() || e.source().getIndex() < e.target().getIndex();
        bundles.computeIfAbsent(forward ? List.of(e.source(), e.target()) : List.of(e.target(), e.source()),
            k -> new ArrayList<>()).add(e);
      }
    }
    for (List<Edge> bundle : bundles.values()) {
      // The first edge the masters provider accepts keeps its route; if none is accepted, the
      // bundle's first edge does.
      Edge master = bundle.stream().filter(e -> Geom.accepts(masters, e, false)).findFirst().orElse(bundle.get(0));
      List<Point> m = graph.getPath(master);
      double distance = parameters.getLineDistance();
      if (parameters.isAdaptiveLineDistance()) {
        double[] s = Geom.box(graph, master.source());
        double[] t = Geom.box(graph, master.target());
        // Example: lineDistance 10, least of s[2], s[3], t[2], t[3] equal to 30, four edges gives
        // min(10, 30/4) = 7.5.
        distance = Math.min(distance, Math.min(Math.min(s[2], s[3]), Math.min(t[2], t[3])) / bundle.size());
      }
      int k = 0;
      for (Edge e : bundle) {
        if (e != master) {
          k++;
          // Integer division alternates the sides and grows outward: k=1 gives +d, k=2 gives −d,
          // k=3 gives +2d, k=4 gives −2d.
          List<Point> p = offset(m, distance * ((k + 1) / 2) * (k % 2 == 1 ? 1 : -1));
          // The copy follows the master's direction, so an edge starting at the other end gets its
          // points reversed to begin at its own source.
          if (e.source() != master.source()) {
            java.util.Collections.reverse(p);
          }
          graph.setRoute(e, p);
        }
      }
    }
  }

  /** The path moved sideways by d (to the left of its direction), with joined ends when asked. */
  private List<Point> offset(List<Point> m, double d) {
    int n = m.size();
    List<Point> p = new ArrayList<>();
    for (int i = 0; i < n; i++) {
      // a is the normal of the segment before point i and b that of the segment after; the end
      // points reuse their single segment. The path needs at least two points.
      double[] a = normal(m.get(Math.max(i - 1, 0)), m.get(Math.max(i, 1)));
      double[] b = normal(m.get(Math.min(i, n - 2)), m.get(Math.min(i + 1, n - 1)));
      // Mitre factor: a straight point (a·b = 1) moves by d along a, and a right-angle bend (a·b =
      // 0) moves by a+b, which is d from both segments.
      double f = d / (1 + a[0] * b[0] + a[1] * b[1]);
      p.add(new Point(m.get(i).x + (a[0] + b[0]) * f, m.get(i).y + (a[1] + b[1]) * f));
    }
    if (parameters.isJoinEnds()) {
      // Example: joinDistance 20 with a first segment 30 long and a last segment 50 long gives j =
      // min(20, 15) = 15.
      double j = Math.min(parameters.getJoinDistance(),
          Math.min(Geom.dist(m.get(0), m.get(1)), Geom.dist(m.get(n - 2), m.get(n - 1))) / 2);
      double[] first = unit(m.get(0), m.get(1));
      double[] last = unit(m.get(n - 1), m.get(n - 2));
      // The end points slide inward along the master's end segments. The master's own ends are
      // then added, so the route starts and ends where the master does.
      p.set(0, new Point(p.get(0).x + first[0] * j, p.get(0).y + first[1] * j));
      p.set(n - 1, new Point(p.get(n - 1).x + last[0] * j, p.get(n - 1).y + last[1] * j));
      p.add(0, m.get(0));
      p.add(m.get(n - 1));
    }
    return p;
  }

  private static double[] unit(Point a, Point b) {
    // The 1e-9 floor keeps coincident points from dividing by zero; they yield a zero vector.
    double l = Math.max(Geom.dist(a, b), 1e-9);
    return new double[] {(b.x - a.x) / l, (b.y - a.y) / l};
  }

  private static double[] normal(Point a, Point b) {
    double[] u = unit(a, b);
    // Turns the unit direction a quarter turn: (1,0) becomes (0,−1).
    return new double[] {u[1], -u[0]};
  }
}
