/*
 * Holds the distances and the monotonic mode that the orthogonal edge router reads on each route;
 * the cost weights are one fixed instance, changed through the object getCostWeights returns.
 */
package app.layout.router.polyline;

/**
 * Distances of the polyline router and its monotonic restriction (1 vertical, 2 horizontal, 3 both).
 */
public class SpacingSettings {
  /**
   * Given to the grid router; when no route exists under it, the builder searches once more with
   * 0.
   */
  private byte monotonicRestriction;
  /**
   * The search step when no grid is set (at least 1); with grid g, ports try offsets 0, ±d, ±2d
   * for d = max(this, g), so 0, 5, -5, 10, -10 by default.
   */
  private double minimalEdgeToEdgeDistance = 5;
  private double minimalNodeCornerDistance = 5;
  private double minimalFirstSegmentLength = 10;
  private double minimalLastSegmentLength = 10;
  private final CostWeights costWeights = new CostWeights();

  public byte getMonotonicRestriction() {
    return monotonicRestriction;
  }

  public void setMonotonicRestriction(byte monotonicRestriction) {
    this.monotonicRestriction = monotonicRestriction;
  }

  public double getMinimalEdgeToEdgeDistance() {
    return minimalEdgeToEdgeDistance;
  }

  public void setMinimalEdgeToEdgeDistance(double minimalEdgeToEdgeDistance) {
    this.minimalEdgeToEdgeDistance = minimalEdgeToEdgeDistance;
  }

  public double getMinimalNodeCornerDistance() {
    return minimalNodeCornerDistance;
  }

  public void setMinimalNodeCornerDistance(double minimalNodeCornerDistance) {
    this.minimalNodeCornerDistance = minimalNodeCornerDistance;
  }

  public double getMinimalFirstSegmentLength() {
    return minimalFirstSegmentLength;
  }

  public void setMinimalFirstSegmentLength(double minimalFirstSegmentLength) {
    this.minimalFirstSegmentLength = minimalFirstSegmentLength;
  }

  public double getMinimalLastSegmentLength() {
    return minimalLastSegmentLength;
  }

  public void setMinimalLastSegmentLength(double minimalLastSegmentLength) {
    this.minimalLastSegmentLength = minimalLastSegmentLength;
  }

  public CostWeights getCostWeights() {
    return costWeights;
  }
}
