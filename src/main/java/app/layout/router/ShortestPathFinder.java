package app.layout.router;

import app.layout.PathFinder;
import graphlib.base.Edge;
import graphlib.geom.Point;
import graphlib.layout.Graph;
import java.util.List;

/**
 * Searches a grid (the routing grid, or one of the minimum distance) for a shortest orthogonal path
 * that keeps the minimum distance from the other nodes, leaving and entering at the middle of a side.
 */
public class ShortestPathFinder extends PathFinder {

  @Override
  public List<Point> findPath(Graph graph, Edge edge, List<Point[]> routed) {
    return search(this, graph, edge, routed);
  }

  /** The search with the finder's settings; the pattern finder hands it the edges no pattern routes clear. */
  static List<Point> search(PathFinder finder, Graph graph, Edge edge, List<Point[]> routed) {
    double d = finder.getMinimumDistance();
    double grid = finder.isGridRouting() ? finder.getGridSpacing() : 0;
    double[] s = Geom.box(graph, edge.source());
    double[] t = Geom.box(graph, edge.target());
    GridRouter router = new GridRouter();
    router.spacing = grid > 0 ? grid : Math.max(d, 1);
    router.onGrid = grid > 0;
    router.crossingCost = finder.getEdgeCrossingCost();
    router.routed.addAll(routed);
    List<double[]> obstacles = Geom.obstacles(graph, edge, d);
    obstacles.add(Geom.grow(s, d));
    obstacles.add(Geom.grow(t, d));
    double[] middle = {0};
    List<Point> p = router.route(GridRouter.stubs(s, 0, middle, 0, d, grid, 0, 0),
        GridRouter.stubs(t, 0, middle, 0, d, grid, 0, 0), obstacles);
    return p != null ? p : List.of(graph.getSourcePoint(edge), graph.getTargetPoint(edge));
  }
}
