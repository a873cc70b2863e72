package app.layout.router;

/**
 * Settings of the channel router: the key of the provider that tells which edges to route, and the
 * distance (on the grid, when grid routing is on) between segments that share a channel.
 */
public class RoutingSettings {
  private Object edgeFilterKey = RoutingContext.EDGE_FILTER_KEY;
  private double minimumDistance = 10;
  private boolean gridRouting;
  private double gridSpacing = 20;

  public Object getEdgeFilterKey() {
    return edgeFilterKey;
  }

  public void setEdgeFilterKey(Object edgeFilterKey) {
    this.edgeFilterKey = edgeFilterKey;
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
}
