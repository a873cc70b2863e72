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
    Object key = settings != null ? settings.getEdgeFilterKey()
        : pathFinder.getEdgeFilterKey() != null ? pathFinder.getEdgeFilterKey() : EDGE_FILTER_KEY;
    DataProvider filter = graph.getDataProvider(key);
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
    if (settings != null) {
      spread(new ArrayList<>(paths.values()));
    }
    paths.forEach(graph::setRoute);
  }

  /** Moves inner segments of different edges that run closer than the minimum distance apart. */
  private void spread(List<List<Point>> paths) {
    double d = settings.getMinimumDistance();
    if (settings.isGridRouting() && settings.getGridSpacing() > 0) {
      d = Math.ceil(d / settings.getGridSpacing()) * settings.getGridSpacing();
    }
    List<int[]> placed = new ArrayList<>();
    for (int a = 0; a < paths.size(); a++) {
      List<Point> p = paths.get(a);
      for (int i = 1; i + 2 < p.size(); i++) {
        boolean vertical = p.get(i).x == p.get(i + 1).x;
        for (int tries = 0; tries < 10 && conflict(paths, placed, a, i, d); tries++) {
          p.set(i, vertical ? new Point(p.get(i).x + d, p.get(i).y) : new Point(p.get(i).x, p.get(i).y + d));
          p.set(i + 1, vertical ? new Point(p.get(i + 1).x + d, p.get(i + 1).y)
              : new Point(p.get(i + 1).x, p.get(i + 1).y + d));
        }
        placed.add(new int[] {a, i});
      }
    }
  }

  private static boolean conflict(List<List<Point>> paths, List<int[]> placed, int a, int i, double d) {
    for (int[] s : placed) {
      List<Point> p = paths.get(s[0]);
      if (s[0] != a && Geom.close(paths.get(a).get(i), paths.get(a).get(i + 1), p.get(s[1]), p.get(s[1] + 1), d)) {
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
