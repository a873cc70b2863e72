package app.layout.router.polyline;

/**
 * The grid that the polyline router puts ports and bends on: origin and spacing.
 */
public class GridSettings {
  private final double originX;
  private final double originY;
  private final double spacing;

  public GridSettings(double originX, double originY, double spacing) {
    this.originX = originX;
    this.originY = originY;
    this.spacing = spacing;
  }

  public double getOriginX() {
    return originX;
  }

  public double getOriginY() {
    return originY;
  }

  public double getSpacing() {
    return spacing;
  }
}
