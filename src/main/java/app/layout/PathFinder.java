package app.layout;

import graphlib.base.Edge;
import graphlib.geom.Point;
import graphlib.layout.Graph;
import java.util.List;

/**
 * Finds the orthogonal path of one edge, from a port on its source's border to a port on its
 * target's border, around the other nodes.
 */
public abstract class PathFinder {
  private double minimumDistance = 10;
  private boolean gridRouting = true;
  private double gridSpacing = 20;
  private double edgeCrossingCost = 5;

  /**
   * The path of the edge (source port, bends, target port), given the segments of the edges that are
   * already routed.
   */
  public abstract List<Point> findPath(Graph graph, Edge edge, List<Point[]> routed);

  /** Snaps a coordinate to the grid when grid routing is on. */
  protected double snap(double v) {
    return gridRouting && gridSpacing > 0 ? Math.rint(v / gridSpacing) * gridSpacing : v;
  }

  /** The edges to route are those that the routing settings' filter accepts; this key is not read. */
  public void setEdgeFilterKey(Object edgeFilterKey) {
  }

  public double getMinimumDistance() {
    return minimumDistance;
  }

  public void setMinimumDistance(double minimumDistance) {
    this.minimumDistance = minimumDistance;
  }

  public boolean isGridRouting() {
    return gridRouting;
  }

  public void setGridRouting(boolean gridRouting) {
    this.gridRouting = gridRouting;
  }

  public double getGridSpacing() {
    return gridSpacing;
  }

  public void setGridSpacing(double gridSpacing) {
    this.gridSpacing = gridSpacing;
  }

  public double getEdgeCrossingCost() {
    return edgeCrossingCost;
  }

  public void setEdgeCrossingCost(double edgeCrossingCost) {
    this.edgeCrossingCost = edgeCrossingCost;
  }
}
