package app.layout.router;

import graphlib.geom.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;
import java.util.TreeSet;

/**
 * Searches grid lines for the cheapest orthogonal path from a stub out of one node to a stub into
 * another, around obstacles: a step costs its length; bends, crossings and runs closer than the edge
 * distance beside a routed segment cost their weights times the spacing.
 */
public class GridRouter {
  /** Directions: east, west, south, north. */
  static final int[] DX = {1, -1, 0, 0};
  static final int[] DY = {0, 0, 1, -1};

  public double spacing = 10;
  public double originX;
  public double originY;
  /** Only the grid lines (and the stub lines) are used; otherwise the obstacle borders are lines too. */
  public boolean onGrid;
  public double bendCost = 1;
  public double crossingCost;
  public double edgeDistance;
  /** 1: paths run monotonic vertically, 2: horizontally, 3: both. */
  public int monotonic;
  public long deadline = Long.MAX_VALUE;
  /** Segments routed so far. */
  public final List<Point[]> routed = new ArrayList<>();

  /** A first (or last) segment: the port on the node's border and the segment's other end. */
  public static final class Stub {
    public final Point port;
    public final Point end;

    public Stub(Point port, Point end) {
      this.port = port;
      this.end = end;
    }

    int dir() {
      return end.x > port.x ? 0 : end.x < port.x ? 1 : end.y > port.y ? 2 : 3;
    }
  }

  private static double snap(double v, double origin, double grid, int round) {
    double k = (v - origin) / grid;
    return origin + grid * (round > 0 ? Math.ceil(k) : round < 0 ? Math.floor(k) : Math.rint(k));
  }

  /**
   * Stubs of length len on the sides of the box in the mask (north 1, south 2, east 4, west 8; 0 any),
   * with ports at the offsets from each side's middle that keep the corner distance from the corners.
   * On a grid (grid > 0) ports and ends are snapped to it where they stay on the side.
   */
  public static List<Stub> stubs(double[] b, int sides, double[] offsets, double corner, double len, double grid,
      double ox, double oy) {
    List<Stub> l = new ArrayList<>();
    for (int s = 0; s < 4; s++) {
      if (sides != 0 && (sides & (1 << s)) == 0) {
        continue;
      }
      boolean vertical = s < 2;
      double lo = (vertical ? b[0] : b[1]) + Math.min(corner, (vertical ? b[2] : b[3]) / 2);
      double hi = (vertical ? b[0] + b[2] : b[1] + b[3]) - Math.min(corner, (vertical ? b[2] : b[3]) / 2);
      double fix = s == 0 ? b[1] : s == 1 ? b[1] + b[3] : s == 2 ? b[0] + b[2] : b[0];
      int out = s == 0 || s == 3 ? -1 : 1;
      for (double off : offsets) {
        double c = (lo + hi) / 2 + off;
        if (grid > 0 && snap(c, vertical ? ox : oy, grid, 0) >= lo && snap(c, vertical ? ox : oy, grid, 0) <= hi) {
          c = snap(c, vertical ? ox : oy, grid, 0);
        }
        if (c < lo - 1e-9 || c > hi + 1e-9) {
          continue;
        }
        double e = fix + out * len;
        if (grid > 0) {
          e = snap(e, vertical ? oy : ox, grid, out);
        }
        l.add(vertical ? new Stub(new Point(c, fix), new Point(c, e)) : new Stub(new Point(fix, c), new Point(e, c)));
      }
    }
    return l;
  }

  private static double[] lines(List<Double> extra, double lo, double hi, double origin, double step) {
    TreeSet<Double> set = new TreeSet<>(extra);
    for (double v = snap(lo - 2 * step, origin, step, 1); v <= hi + 2 * step; v += step) {
      set.add(v);
    }
    double[] a = new double[set.size()];
    int i = 0;
    for (double v : set) {
      a[i++] = v;
    }
    return a;
  }

  /** A lower bound of the cost from the point to a goal (the search is A*). */
  private static double h(Point p, List<Stub> goals) {
    double h = Double.MAX_VALUE;
    for (Stub g : goals) {
      h = Math.min(h, Math.abs(g.end.x - p.x) + Math.abs(g.end.y - p.y));
    }
    return h;
  }

  /** Whether a move in the direction keeps the path monotonic as restricted. */
  private boolean monotone(int d, Point from, Point to) {
    return !((monotonic & 2) != 0 && DX[d] * (to.x - from.x) < 0 || (monotonic & 1) != 0 && DY[d] * (to.y - from.y) < 0);
  }

  private double penalty(Point a, Point b) {
    double p = 0;
    for (Point[] s : routed) {
      if (Geom.intersects(a, b, s[0], s[1])) {
        p += crossingCost * spacing;
      } else if ((inside(a, s) || inside(b, s)) && (a.x == b.x) != (s[0].x == s[1].x)) {
        // A crossing on a grid point: half for the step that ends there, half for the one that starts there.
        p += crossingCost * spacing / 2;
      } else if (Geom.close(a, b, s[0], s[1], edgeDistance)) {
        p += (1 + bendCost) * spacing;
      }
    }
    return p;
  }

  /** Whether the point lies on the horizontal or vertical segment, not on its ends. */
  private static boolean inside(Point p, Point[] s) {
    return s[0].x == s[1].x ? p.x == s[0].x && (p.y - s[0].y) * (p.y - s[1].y) < 0
        : s[0].y == s[1].y && p.y == s[0].y && (p.x - s[0].x) * (p.x - s[1].x) < 0;
  }

  /** Whether the step runs through an obstacle; one around its start (an end node's margin) lets it out. */
  private boolean blocked(Point a, Point b, List<double[]> obstacles) {
    for (double[] o : obstacles) {
      if (Geom.crosses(a, b, o) && !Geom.crosses(a, a, o)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The cheapest path from one of the start stubs to one of the goal stubs, from the start's port to
   * the goal's port, or null when there is none or the deadline passed.
   */
  public List<Point> route(List<Stub> starts, List<Stub> goals, List<double[]> obstacles) {
    if (System.currentTimeMillis() > deadline) {
      return null;
    }
    List<Double> xl = new ArrayList<>();
    List<Double> yl = new ArrayList<>();
    for (Stub s : starts) {
      xl.add(s.end.x);
      yl.add(s.end.y);
    }
    for (Stub s : goals) {
      xl.add(s.end.x);
      yl.add(s.end.y);
    }
    double[] r = {Collections.min(xl), Collections.min(yl), Collections.max(xl), Collections.max(yl)};
    for (double[] o : obstacles) {
      r = new double[] {Math.min(r[0], o[0]), Math.min(r[1], o[1]), Math.max(r[2], o[0] + o[2]), Math.max(r[3], o[1] + o[3])};
      if (!onGrid) {
        xl.addAll(List.of(o[0], o[0] + o[2]));
        yl.addAll(List.of(o[1], o[1] + o[3]));
      }
    }
    double step = spacing;
    // A coarser grid (by whole multiples) keeps the search small on a large drawing.
    while ((r[2] - r[0]) * (r[3] - r[1]) > 10000 * step * step) {
      step *= 2;
    }
    double[] xs = lines(xl, r[0], r[2], originX, step);
    double[] ys = lines(yl, r[1], r[3], originY, step);
    int nx = xs.length;
    int ny = ys.length;
    int states = nx * ny * 4;
    double[] cost = new double[states + goals.size()];
    int[] prev = new int[cost.length];
    Arrays.fill(cost, Double.MAX_VALUE);
    PriorityQueue<double[]> queue = new PriorityQueue<>((p, q) -> Double.compare(p[0], q[0]));
    Point from = starts.get(0).port;
    Point to = goals.get(0).port;
    for (int k = 0; k < starts.size(); k++) {
      Stub s = starts.get(k);
      if (!monotone(s.dir(), from, to)) {
        continue;
      }
      int st = (Arrays.binarySearch(xs, s.end.x) * ny + Arrays.binarySearch(ys, s.end.y)) * 4 + s.dir();
      double c = Geom.dist(s.port, s.end) + penalty(s.port, s.end);
      if (c < cost[st] && (s.port.equals(s.end) || !blocked(s.port, s.end, obstacles))) {
        cost[st] = c;
        prev[st] = -1 - k;
        queue.add(new double[] {c + h(s.end, goals), st, c});
      }
    }
    while (!queue.isEmpty()) {
      double[] top = queue.poll();
      int st = (int) top[1];
      if (top[2] > cost[st]) {
        continue;
      }
      if (System.currentTimeMillis() > deadline) {
        return null;
      }
      if (st >= states) {
        return path(st, prev, xs, ys, ny, starts, goals);
      }
      int d = st % 4;
      int i = st / 4 / ny;
      int j = st / 4 % ny;
      Point p = new Point(xs[i], ys[j]);
      for (int k = 0; k < goals.size(); k++) {
        Stub g = goals.get(k);
        if (g.end.equals(p) && monotone(g.dir() ^ 1, from, to)) {
          int in = g.dir() ^ 1;
          double c = top[2] + Geom.dist(g.end, g.port) + (d == in ? 0 : d == g.dir() ? 2 : 1) * bendCost * spacing
              + penalty(g.end, g.port);
          if (c < cost[states + k]) {
            cost[states + k] = c;
            prev[states + k] = st;
            queue.add(new double[] {c, states + k, c});
          }
        }
      }
      for (int d2 = 0; d2 < 4; d2++) {
        int i2 = i + DX[d2];
        int j2 = j + DY[d2];
        if (d2 == (d ^ 1) || i2 < 0 || j2 < 0 || i2 >= nx || j2 >= ny
            || !monotone(d2, from, to)) {
          continue;
        }
        Point q = new Point(xs[i2], ys[j2]);
        int st2 = (i2 * ny + j2) * 4 + d2;
        double c = top[2] + Geom.dist(p, q) + (d2 == d ? 0 : bendCost * spacing);
        if (c < cost[st2] && !blocked(p, q, obstacles)) {
          c += penalty(p, q);
          if (c < cost[st2]) {
            cost[st2] = c;
            prev[st2] = st;
            queue.add(new double[] {c + h(q, goals), st2, c});
          }
        }
      }
    }
    return null;
  }

  private static List<Point> path(int st, int[] prev, double[] xs, double[] ys, int ny, List<Stub> starts,
      List<Stub> goals) {
    List<Point> l = new ArrayList<>();
    l.add(goals.get(st - xs.length * ny * 4).port);
    for (st = prev[st]; st >= 0; st = prev[st]) {
      l.add(0, new Point(xs[st / 4 / ny], ys[st / 4 % ny]));
    }
    l.add(0, starts.get(-1 - st).port);
    return Geom.simplify(l);
  }
}
