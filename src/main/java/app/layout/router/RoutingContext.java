package app.layout.router;

import app.layout.Layouter;
import app.layout.PathFinder;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.geom.Point;
import graphlib.layout.Graph;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel edge router: routes each edge that the provider under the filter key accepts (all
 * edges when there is none) with its path finder, then moves inner segments that share a channel
 * apart to the minimum distance of the settings.
 */
public class RoutingContext implements Layouter {
  public static final Object EDGE_FILTER_KEY = "app.layout.router.RoutingContext.EDGE_FILTER_KEY";

  private PathFinder pathFinder = new PatternPathFinder();
  private RoutingSettings settings;

  @Override
  public void layout(Graph graph) {
    DataProvider filter = graph.getDataProvider(settings.getEdgeFilterKey());
    List<Point[]> routed = new ArrayList<>();
    List<Edge> scope = new ArrayList<>();
    for (Edge e : Geom.edges(graph)) {
      if (!e.isLoop() && Geom.accepts(filter, e, true)) {
        scope.add(e);
      } else {
        Geom.addSegments(routed, graph.getPath(e));
      }
    }
    Map<Edge, List<Point>> paths = new LinkedHashMap<>();
    for (Edge e : scope) {
      List<Point> p = new ArrayList<>(pathFinder.findPath(graph, e, routed));
      Geom.addSegments(routed, p);
      paths.put(e, p);
    }
    spread(graph, scope, new ArrayList<>(paths.values()));
    paths.forEach(graph::setRoute);
  }

  /**
   * Moves inner segments of different edges that run closer than the minimum distance apart, to
   * either side, where the segment and its neighbours stay clear of the nodes and keep their length.
   */
  private void spread(Graph graph, List<Edge> edges, List<List<Point>> paths) {
    double d = settings.getMinimumDistance();
    if (settings.isGridRouting() && settings.getGridSpacing() > 0) {
      d = Math.ceil(d / settings.getGridSpacing()) * settings.getGridSpacing();
    }
    List<int[]> placed = new ArrayList<>();
    for (int a = 0; a < paths.size(); a++) {
      List<Point> p = paths.get(a);
      List<double[]> nodes = Geom.obstacles(graph, edges.get(a), settings.getMinimumDistance());
      nodes.add(Geom.box(graph, edges.get(a).source()));
      nodes.add(Geom.box(graph, edges.get(a).target()));
      for (int i = 1; i + 2 < p.size(); i++) {
        boolean vertical = p.get(i).x == p.get(i + 1).x;
        Point u = p.get(i);
        Point v = p.get(i + 1);
        for (int tries = 1; tries <= 10 && conflict(paths, placed, a, p.get(i), p.get(i + 1), d); tries++) {
          for (double shift : new double[] {tries * d, -tries * d}) {
            List<Point> q = List.of(p.get(i - 1), vertical ? new Point(u.x + shift, u.y) : new Point(u.x, u.y + shift),
                vertical ? new Point(v.x + shift, v.y) : new Point(v.x, v.y + shift), p.get(i + 2));
            if (!Geom.crossesAny(q, nodes) && !q.get(0).equals(q.get(1)) && !q.get(2).equals(q.get(3))
                && !conflict(paths, placed, a, q.get(1), q.get(2), d)) {
              p.set(i, q.get(1));
              p.set(i + 1, q.get(2));
              break;
            }
          }
        }
        placed.add(new int[] {a, i});
      }
    }
  }

  private static boolean conflict(List<List<Point>> paths, List<int[]> placed, int a, Point u, Point v, double d) {
    for (int[] s : placed) {
      List<Point> p = paths.get(s[0]);
      if (s[0] != a && Geom.close(u, v, p.get(s[1]), p.get(s[1] + 1), d)) {
        return true;
      }
    }
    return false;
  }

  public PathFinder getPathFinder() {
    return pathFinder;
  }

  public void setPathFinder(PathFinder pathFinder) {
    this.pathFinder = pathFinder;
  }

  public void setSettings(RoutingSettings settings) {
    this.settings = settings;
  }
}
