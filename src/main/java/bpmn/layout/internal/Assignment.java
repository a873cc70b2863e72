package bpmn.layout.internal;

/**
 * The slot of an edge end on a node: at the target end or the source end, at a coordinate.
 */
class Assignment {
    Assignment( graphlib.base.Node node, boolean isTarget, double coordinate ) {
        this.node = node;
        this.isTarget = isTarget;
        this.coordinate = coordinate;
    }

    boolean isTarget() {
        return isTarget;
    }

    double getCoordinate() {
        return coordinate;
    }

    final graphlib.base.Node node;
    private final boolean isTarget;
    private final double coordinate;
}
