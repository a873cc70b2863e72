package app.layout.router.polyline;

/**
 * Weights of a bend and of an edge crossing in the polyline router's search, in grid steps.
 */
public class CostWeights {
  private double bendCost = 3;
  private double crossingCost = 1;

  public double getBendCost() {
    return bendCost;
  }

  public void setBendCost(double bendCost) {
    this.bendCost = bendCost;
  }

  public double getCrossingCost() {
    return crossingCost;
  }

  public void setCrossingCost(double crossingCost) {
    this.crossingCost = crossingCost;
  }
}
