package app.layout;

import graphlib.base.DataMap;
import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.geom.Point;
import graphlib.layout.EdgeLayoutState;
import graphlib.layout.Graph;

import java.util.Collections;
import java.util.List;

/**
 * Gives each edge end the side of its node box where the drawn edge leaves or enters it: north 1,
 * south 2, east 4, west 8, as {@link EdgeLayoutState} values.
 */
public class PortPlacer {

  public void place(Graph graph, EdgeCursor edges, DataMap sourceMap, boolean sourceFixed,
      DataMap targetMap, boolean targetFixed) {
    for (; edges.ok(); edges.next()) {
      Edge e = edges.edge();
      List<Point> path = graph.getPath(e);
      sourceMap.set(e, EdgeLayoutState.of(side(graph, e.source(), path), sourceFixed));
      Collections.reverse(path);
      targetMap.set(e, EdgeLayoutState.of(side(graph, e.target(), path), targetFixed));
    }
  }

  /**
   * The side through which the path, starting at the node, first reaches a point outside the
   * node's interior: the direction from the center to that point, scaled to the box. A path that
   * never leaves the box has side 0 (any side).
   */
  static byte side(Graph graph, Node n, List<Point> path) {
    double x = graph.getNodeX(n), y = graph.getNodeY(n);
    double w = graph.getNodeWidth(n), h = graph.getNodeHeight(n);
    for (Point p : path) {
      if (p.x > x && p.x < x + w && p.y > y && p.y < y + h) {
        continue;
      }
      double dx = (p.x - (x + w / 2)) * h, dy = (p.y - (y + h / 2)) * w;
      if (Math.abs(dx) > Math.abs(dy)) {
        return dx > 0 ? (byte) 4 : (byte) 8;
      }
      return dy < 0 ? (byte) 1 : (byte) 2;
    }
    return 0;
  }
}
