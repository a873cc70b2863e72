/*
 * Holds the settings that ExecutionContext reads while laying out parallel edges, and the two keys
 * under which it looks up edge providers on the graph. ExecutionContext.prepare swaps in a new
 * instance, so these defaults apply again after each prepare.
 */
package app.core;

/**
 * Parameters of the parallel-edge layout, and the keys of the providers that tell which edges it
 * handles (SCOPE_KEY) and which of a bundle keep their route (MASTER_EDGES_KEY).
 */
public class EdgeParameters {
  /**
   * Key of the edge provider that ExecutionContext checks before bundling an edge; it is passed to
   * Geom.accepts with true, where the masters key goes with false.
   */
  public static final Object SCOPE_KEY = "app.core.EdgeParameters.SCOPE_KEY";
  public static final Object MASTER_EDGES_KEY = "app.core.EdgeParameters.MASTER_EDGES_KEY";

  private boolean autoMode = true;
  private boolean considerEdgeDirection;
  private boolean adaptiveLineDistance = true;
  /**
   * Spacing between neighbouring shifted routes; with adaptiveLineDistance on it is only an upper
   * bound.
   */
  private double lineDistance = 10;
  private boolean joinEnds;
  /**
   * Upper limit on how far joined ends run before parting; half the shorter end segment of the
   * master caps it too.
   */
  private double joinDistance = 20;

  public void setAutoMode(boolean autoMode) {
    this.autoMode = autoMode;
  }

  public boolean isConsiderEdgeDirection() {
    return considerEdgeDirection;
  }

  public void setConsiderEdgeDirection(boolean considerEdgeDirection) {
    this.considerEdgeDirection = considerEdgeDirection;
  }

  public boolean isAdaptiveLineDistance() {
    return adaptiveLineDistance;
  }

  public void setAdaptiveLineDistance(boolean adaptiveLineDistance) {
    this.adaptiveLineDistance = adaptiveLineDistance;
  }

  public double getLineDistance() {
    return lineDistance;
  }

  public void setLineDistance(double lineDistance) {
    this.lineDistance = lineDistance;
  }

  public boolean isJoinEnds() {
    return joinEnds;
  }

  public void setJoinEnds(boolean joinEnds) {
    this.joinEnds = joinEnds;
  }

  public double getJoinDistance() {
    return joinDistance;
  }

  public void setJoinDistance(double joinDistance) {
    this.joinDistance = joinDistance;
  }
}
