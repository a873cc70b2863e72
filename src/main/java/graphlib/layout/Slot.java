package graphlib.layout;

/** The place of an edge end along its node's layer: the x coordinate of the end point. */
public final class Slot {
    private final double coordinate;

    Slot(double coordinate) {
        this.coordinate = coordinate;
    }

    public double coordinate() {
        return coordinate;
    }
}
