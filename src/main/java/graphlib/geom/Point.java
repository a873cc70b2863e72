package graphlib.geom;

/** An immutable point with value equality. */
public final class Point {
    /** Marks a point that is not set. */
    public static final Point NONE = new Point(Double.NaN, Double.NaN);

    public final double x;
    public final double y;

    public Point(double x, double y) {
        // + 0.0 turns -0.0 into 0.0, so equal positions are equal points
        this.x = x + 0.0;
        this.y = y + 0.0;
    }

    public boolean equals(Object o) {
        return o instanceof Point && Double.compare(x, ((Point) o).x) == 0
                && Double.compare(y, ((Point) o).y) == 0;
    }

    public int hashCode() {
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }
}
