/*
 * Routes one edge by scoring a few orthogonal candidate paths between the source and target boxes.
 * The candidates are a straight segment where the boxes' ranges overlap, two one-bend L shapes
 * through the port middles, and three-segment paths through channels: the middles of the gaps
 * between the boxes and lines at the minimum distance beside every box. The cheapest simplified
 * candidate is returned if at least one candidate keeps clear of the grown other nodes and the
 * ungrown end boxes; otherwise ShortestPathFinder.search routes the edge.
 */
package app.layout.router;

import app.layout.PathFinder;
import graphlib.base.Edge;
import graphlib.geom.Point;
import graphlib.layout.Graph;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the cheapest of a few patterns (straight, one bend, two bends through a channel) by its
 * bends, crossed nodes (half for coming closer than the minimum distance), crossed edges and length.
 * The cheapest one is the route, even where it crosses a node, as long as at least one pattern keeps
 * the minimum distance from the other nodes; where none does, the shortest-path search routes the edge.
 */
public class PatternPathFinder extends PathFinder {
  private double bendCostFactor = 1;
  private double nodeCrossingCost = 20;
  /**
   * Added to every candidate alike, so within one call it shifts all costs without changing which
   * one wins.
   */
  private double minimumCost;

  @Override
  public List<Point> findPath(Graph graph, Edge edge, List<Point[]> routed) {
    double d = getMinimumDistance();
    double[] s = Geom.box(graph, edge.source());
    double[] t = Geom.box(graph, edge.target());
    List<double[]> others = Geom.obstacles(graph, edge, 0);
    double sx = port(s[0], s[2]);
    double sy = port(s[1], s[3]);
    double tx = port(t[0], t[2]);
    double ty = port(t[1], t[3]);
    List<List<Point>> patterns = new ArrayList<>();
    double lo = Math.max(s[0], t[0]);
    double hi = Math.min(s[0] + s[2], t[0] + t[2]);
    // The boxes share an x range, so one vertical segment between their facing sides joins them.
    if (lo < hi) {
      double x = port(lo, hi - lo);
      boolean down = s[1] < t[1];
      patterns.add(List.of(new Point(x, down ? s[1] + s[3] : s[1]), new Point(x, down ? t[1] : t[1] + t[3])));
    }
    lo = Math.max(s[1], t[1]);
    hi = Math.min(s[1] + s[3], t[1] + t[3]);
    if (lo < hi) {
      double y = port(lo, hi - lo);
      boolean right = s[0] < t[0];
      patterns.add(List.of(new Point(right ? s[0] + s[2] : s[0], y), new Point(right ? t[0] : t[0] + t[2], y)));
    }
    // An L shape: horizontal at the source's middle sy toward tx, then vertical into the target's
    // facing side.
    patterns.add(List.of(new Point(tx < sx ? s[0] : s[0] + s[2], sy), new Point(tx, sy),
        new Point(tx, sy < ty ? t[1] : t[1] + t[3])));
    patterns.add(List.of(new Point(sx, ty < sy ? s[1] : s[1] + s[3]), new Point(sx, ty),
        new Point(sx < tx ? t[0] : t[0] + t[2], ty)));
    List<double[]> all = new ArrayList<>(others);
    all.add(s);
    all.add(t);
    List<Double> channels = new ArrayList<>();
    for (int v = 0; v < 2; v++) {
      channels.clear();
      // Middles of the gaps between the boxes on this axis; for example, source x 0..40 and target
      // x from 100 give (0 + 40 + 100) / 2 = 70.
      channels.add(snap((s[v] + s[v + 2] + t[v]) / 2));
      channels.add(snap((t[v] + t[v + 2] + s[v]) / 2));
      for (double[] b : all) {
        channels.add(snap(b[v] - d));
        channels.add(snap(b[v] + b[v + 2] + d));
      }
      for (double m : channels) {
        // a and b are the sides the path leaves and enters. NaN means the channel lies within that
        // box's range, so it gives no three-segment path.
        double a = m > s[v] + s[v + 2] ? s[v] + s[v + 2] : m < s[v] ? s[v] : Double.NaN;
        double b = m > t[v] + t[v + 2] ? t[v] + t[v + 2] : m < t[v] ? t[v] : Double.NaN;
        if (!Double.isNaN(a) && !Double.isNaN(b)) {
          patterns.add(v == 0
              ? List.of(new Point(a, sy), new Point(m, sy), new Point(m, ty), new Point(b, ty))
              : List.of(new Point(sx, a), new Point(sx, m), new Point(tx, m), new Point(tx, b)));
        }
      }
    }
    // The end boxes are not grown, since the path has to start and end on their borders.
    List<double[]> clear = Geom.obstacles(graph, edge, d);
    clear.add(s);
    clear.add(t);
    List<Point> best = null;
    double bestCost = Double.MAX_VALUE;
    boolean anyClear = false;
    for (List<Point> p : patterns) {
      p = Geom.simplify(p);
      // Clearance only decides whether the fallback search is used; the best path is still picked
      // by cost among all candidates.
      anyClear |= !Geom.crossesAny(p, clear);
      double c = cost(p, s, t, others, routed);
      if (c < bestCost) {
        bestCost = c;
        best = p;
      }
    }
    return anyClear ? best : ShortestPathFinder.search(this, graph, edge, routed);
  }

  /** The middle of the range, snapped to the grid where that stays inside it. */
  private double port(double from, double size) {
    double v = snap(from + size / 2);
    // Falls back to the exact middle when the snapped value lands on or outside a border.
    return v > from && v < from + size ? v : from + size / 2;
  }

  private double cost(List<Point> p, double[] s, double[] t, List<double[]> others, List<Point[]> routed) {
    // Bends are counted after simplification. With bendCostFactor 1, a 200-long one-bend path
    // costs minimumCost + 1 + 2 before crossings.
    double c = minimumCost + bendCostFactor * (p.size() - 2) + Geom.length(p) / 100
        + getEdgeCrossingCost() * Geom.crossings(p, routed);
    for (int i = 0; i + 1 < p.size(); i++) {
      for (double[] b : others) {
        // A crossed node adds the full nodeCrossingCost; a segment that only enters its
        // minimum-distance margin adds half.
        c += nodeCrossingCost * ((Geom.crosses(p.get(i), p.get(i + 1), b) ? 1 : 0)
            + (Geom.crosses(p.get(i), p.get(i + 1), Geom.grow(b, getMinimumDistance())) ? 1 : 0)) / 2;
      }
      if (Geom.crosses(p.get(i), p.get(i + 1), s) || Geom.crosses(p.get(i), p.get(i + 1), t)) {
        c += nodeCrossingCost;
      }
    }
    return c;
  }

  public double getBendCostFactor() {
    return bendCostFactor;
  }

  public void setBendCostFactor(double bendCostFactor) {
    this.bendCostFactor = bendCostFactor;
  }

  public double getNodeCrossingCost() {
    return nodeCrossingCost;
  }

  public void setNodeCrossingCost(double nodeCrossingCost) {
    this.nodeCrossingCost = nodeCrossingCost;
  }

  public void setMinimumCost(double minimumCost) {
    this.minimumCost = minimumCost;
  }
}
