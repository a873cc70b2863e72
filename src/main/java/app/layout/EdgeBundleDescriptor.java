package app.layout;

import graphlib.base.Edge;
import graphlib.geom.Point;
import graphlib.layout.Graph;

import java.util.Collection;
import java.util.function.Function;

/**
 * Bundles edges: when its options say so, each edge gets one bend, its midpoint pulled towards a
 * common point by the strength (0 leaves the edge straight, 1 puts the bend on that point), so the
 * bends of the bundled edges draw together.
 */
public class EdgeBundleDescriptor {
  private EdgeBundleOptions options;
  private double strength;

  public void setBundleOptions(EdgeBundleOptions options) {
    this.options = options;
  }

  public void setOptions(EdgeBundleOptions options) {
    setBundleOptions(options);
  }

  public void setBundlingStrength(double strength) {
    this.strength = strength;
  }

  public void setStrength(double strength) {
    setBundlingStrength(strength);
  }

  /** Bundles the edges towards the point each one is given, if bundling is on. */
  public void bundle(Graph graph, Collection<Edge> edges, Function<Edge, Point> towards) {
    if (options == null || !options.isBundled()) {
      return;
    }
    for (Edge e : edges) {
      Point s = graph.getSourcePoint(e);
      Point t = graph.getTargetPoint(e);
      Point c = towards.apply(e);
      double mx = (s.x + t.x) / 2;
      double my = (s.y + t.y) / 2;
      graph.removeBends(e);
      graph.getBends(e).add(mx + strength * (c.x - mx), my + strength * (c.y - my));
    }
  }
}
