package app.layout.router;

import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Point;
import graphlib.layout.Graph;
import java.util.ArrayList;
import java.util.List;

/**
 * Geometry shared by the routers: node boxes, edge paths and segment tests.
 */
public final class Geom {
  /** The node's box: x and y of its upper-left corner, width, height. */
  public static double[] box(Graph g, Node n) {
    return new double[] {g.getNodeX(n), g.getNodeY(n), g.getNodeWidth(n), g.getNodeHeight(n)};
  }

  /** The box grown by the margin on every side. */
  public static double[] grow(double[] b, double m) {
    return new double[] {b[0] - m, b[1] - m, b[2] + 2 * m, b[3] + 2 * m};
  }

  public static List<Edge> edges(Graph g) {
    List<Edge> l = new ArrayList<>();
    for (EdgeCursor c = g.edges(); c.ok(); c.next()) {
      l.add(c.edge());
    }
    return l;
  }

  public static List<Node> nodes(Graph g) {
    List<Node> l = new ArrayList<>();
    for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
      l.add(c.node());
    }
    return l;
  }

  /** The boxes of all nodes but the edge's ends, each grown by the margin. */
  public static List<double[]> obstacles(Graph g, Edge e, double margin) {
    List<double[]> l = new ArrayList<>();
    for (Node n : nodes(g)) {
      if (n != e.source() && n != e.target()) {
        l.add(grow(box(g, n), margin));
      }
    }
    return l;
  }

  /** Whether the provider accepts the item; null (no provider) gives the fallback. */
  public static boolean accepts(DataProvider p, Object item, boolean fallback) {
    return p == null ? fallback : p.getBool(item);
  }

  /** Adds the segments of the path to the list, as point pairs. */
  public static void addSegments(List<Point[]> segments, List<Point> path) {
    for (int i = 0; i + 1 < path.size(); i++) {
      segments.add(new Point[] {path.get(i), path.get(i + 1)});
    }
  }

  /** Whether the segment a-b runs through the inside of the box (its border does not count). */
  public static boolean crosses(Point a, Point b, double[] r) {
    double e = 1e-6;
    double dx = b.x - a.x;
    double dy = b.y - a.y;
    double[] p = {-dx, dx, -dy, dy};
    double[] q = {a.x - r[0] - e, r[0] + r[2] - e - a.x, a.y - r[1] - e, r[1] + r[3] - e - a.y};
    double t0 = 0;
    double t1 = 1;
    for (int i = 0; i < 4; i++) {
      if (p[i] == 0) {
        if (q[i] <= 0) {
          return false;
        }
      } else if (p[i] < 0) {
        t0 = Math.max(t0, q[i] / p[i]);
      } else {
        t1 = Math.min(t1, q[i] / p[i]);
      }
    }
    return t1 - t0 > 1e-9;
  }

  /** Whether the path runs through any of the boxes. */
  public static boolean crossesAny(List<Point> path, List<double[]> boxes) {
    for (int i = 0; i + 1 < path.size(); i++) {
      for (double[] b : boxes) {
        if (crosses(path.get(i), path.get(i + 1), b)) {
          return true;
        }
      }
    }
    return false;
  }

  /** Whether the segment a-b runs through one of the boxes or passes a corner of one closer than min. */
  public static boolean near(Point a, Point b, List<double[]> boxes, double min) {
    double l = (b.x - a.x) * (b.x - a.x) + (b.y - a.y) * (b.y - a.y);
    for (double[] r : boxes) {
      if (crosses(a, b, r)) {
        return true;
      }
      for (int c = 0; c < 4; c++) {
        Point p = new Point(r[0] + (c % 2) * r[2], r[1] + (c / 2) * r[3]);
        double t = l == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * (b.x - a.x) + (p.y - a.y) * (b.y - a.y)) / l));
        if (dist(p, new Point(a.x + t * (b.x - a.x), a.y + t * (b.y - a.y))) < min - 1e-9) {
          return true;
        }
      }
    }
    return false;
  }

  private static double side(Point a, Point b, Point c) {
    return Math.signum((b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x));
  }

  /** Whether the segments a-b and c-d cross at a point inside both. */
  public static boolean intersects(Point a, Point b, Point c, Point d) {
    return side(a, b, c) * side(a, b, d) < 0 && side(c, d, a) * side(c, d, b) < 0;
  }

  /** How many of the segments the path crosses. */
  public static int crossings(List<Point> path, List<Point[]> segments) {
    int n = 0;
    for (int i = 0; i + 1 < path.size(); i++) {
      for (Point[] s : segments) {
        if (intersects(path.get(i), path.get(i + 1), s[0], s[1])) {
          n++;
        }
      }
    }
    return n;
  }

  /** The segment as its kind (0 horizontal, 1 vertical, 2 other), coordinate and range. */
  public static double[] seg(Point u, Point v) {
    return u.x == v.x ? new double[] {1, u.x, Math.min(u.y, v.y), Math.max(u.y, v.y)}
        : new double[] {u.y == v.y ? 0 : 2, u.y, Math.min(u.x, v.x), Math.max(u.x, v.x)};
  }

  /** Whether two horizontal or vertical segments run side by side closer than d. */
  public static boolean close(Point a, Point b, Point c, Point d, double dist) {
    double[] s = seg(a, b);
    double[] t = seg(c, d);
    return s[0] < 2 && s[0] == t[0] && Math.abs(s[1] - t[1]) < dist - 1e-9 && Math.min(s[3], t[3]) > Math.max(s[2], t[2]);
  }

  public static double dist(Point a, Point b) {
    return Math.hypot(b.x - a.x, b.y - a.y);
  }

  public static double length(List<Point> path) {
    double l = 0;
    for (int i = 0; i + 1 < path.size(); i++) {
      l += Math.hypot(path.get(i + 1).x - path.get(i).x, path.get(i + 1).y - path.get(i).y);
    }
    return l;
  }

  /** The path without repeated points and without points on a straight line between their neighbours. */
  public static List<Point> simplify(List<Point> path) {
    List<Point> l = new ArrayList<>();
    for (Point p : path) {
      int n = l.size();
      if (n > 0 && l.get(n - 1).equals(p)) {
        continue;
      }
      if (n > 1 && side(l.get(n - 2), l.get(n - 1), p) == 0
          && (p.x - l.get(n - 1).x) * (l.get(n - 1).x - l.get(n - 2).x)
              + (p.y - l.get(n - 1).y) * (l.get(n - 1).y - l.get(n - 2).y) >= 0) {
        l.set(n - 1, p);
      } else {
        l.add(p);
      }
    }
    return l;
  }
}
