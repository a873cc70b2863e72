package app.layout.router;

import app.layout.Layouter;
import app.layout.stage.Padding;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.geom.Point;
import graphlib.layout.Graph;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The organic edge router: an edge gets the shortest way past the corners of the other nodes at the
 * minimal node distance. Only edges accepted under EDGE_SELECTION_KEY are routed (all without it);
 * unless all edges are routed, an edge that crosses no node keeps its route.
 */
public class LayoutContext implements Layouter {
  public static final Object EDGE_SELECTION_KEY = "app.layout.router.LayoutContext.EDGE_SELECTION_KEY";
  /** The same key: the edges to route. */
  public static final Object ROUTE_EDGE_KEY = EDGE_SELECTION_KEY;

  private double minimalNodeDistance = 10;
  private boolean usingBends = true;
  private boolean routeAllEdges;

  @Override
  public void layout(Graph graph) {
    DataProvider selection = graph.getDataProvider(EDGE_SELECTION_KEY);
    for (Edge e : Geom.edges(graph)) {
      List<double[]> nodes = Geom.obstacles(graph, e, 0);
      if (e.isLoop() || !Geom.accepts(selection, e, true)
          || !routeAllEdges && !Geom.crossesAny(graph.getPath(e), nodes)) {
        continue;
      }
      Point s = graph.getSourcePoint(e);
      Point t = graph.getTargetPoint(e);
      graph.setRoute(e, usingBends ? around(s, t, Geom.obstacles(graph, e, minimalNodeDistance)) : List.of(s, t));
    }
  }

  /** The shortest way from s to t past the corners of the boxes that runs through none of them. */
  private static List<Point> around(Point s, Point t, List<double[]> boxes) {
    List<Point> v = new ArrayList<>(List.of(s, t));
    for (double[] b : boxes) {
      for (int c = 0; c < 4; c++) {
        Point p = new Point(b[0] + (c % 2) * b[2], b[1] + (c / 2) * b[3]);
        if (!Geom.crossesAny(List.of(p, p), boxes)) {
          v.add(p);
        }
      }
    }
    double[] dist = new double[v.size()];
    int[] prev = new int[v.size()];
    boolean[] done = new boolean[v.size()];
    Arrays.fill(dist, Double.MAX_VALUE);
    dist[0] = 0;
    for (int u = 0; u >= 0 && u != 1; ) {
      done[u] = true;
      for (int w = 0; w < v.size(); w++) {
        double dw = dist[u] + Geom.dist(v.get(u), v.get(w));
        if (!done[w] && dw < dist[w] && !Geom.crossesAny(List.of(v.get(u), v.get(w)), boxes)) {
          dist[w] = dw;
          prev[w] = u;
        }
      }
      u = -1;
      for (int w = 0; w < v.size(); w++) {
        if (!done[w] && dist[w] < Double.MAX_VALUE && (u < 0 || dist[w] < dist[u])) {
          u = w;
        }
      }
    }
    if (dist[1] == Double.MAX_VALUE) {
      return List.of(s, t);
    }
    List<Point> path = new ArrayList<>();
    for (int w = 1; w != 0; w = prev[w]) {
      path.add(0, v.get(w));
    }
    path.add(0, s);
    return path;
  }

  /** The stage that moves overlapping nodes apart to the minimal node distance before routing. */
  public Layouter createPreparationStage() {
    return new Padding(minimalNodeDistance);
  }

  public double getMinimalNodeDistance() {
    return minimalNodeDistance;
  }

  public void setMinimalNodeDistance(double minimalNodeDistance) {
    this.minimalNodeDistance = minimalNodeDistance;
  }

  public boolean isUsingBends() {
    return usingBends;
  }

  public void setUsingBends(boolean usingBends) {
    this.usingBends = usingBends;
  }

  public boolean isRouteAllEdges() {
    return routeAllEdges;
  }

  public void setRouteAllEdges(boolean routeAllEdges) {
    this.routeAllEdges = routeAllEdges;
  }
}
