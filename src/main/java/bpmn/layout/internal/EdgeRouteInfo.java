package bpmn.layout.internal;

/**
 * The layout record of one edge: the original edge it stands for (itself, or the long edge of a
 * segment), whether it is flipped, and the sides of its ends (null where no side is set).
 */
public class EdgeRouteInfo implements FlipState {
    EdgeRouteInfo( graphlib.base.Edge originalEdge ) {
        this.originalEdge = originalEdge;
    }

    public graphlib.base.Edge getOriginalEdge() {
        return originalEdge;
    }

    /** Same flag as isFlipped: the edge runs against its original direction. */
    public boolean isReversed() {
        return flipped;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped( boolean flipped ) {
        this.flipped = flipped;
    }

    public graphlib.layout.EdgeLayoutState sourceLayout() {
        return sourceLayout;
    }

    public graphlib.layout.EdgeLayoutState targetLayout() {
        return targetLayout;
    }

    private final graphlib.base.Edge originalEdge;
    private boolean flipped;
    graphlib.layout.EdgeLayoutState sourceLayout;
    graphlib.layout.EdgeLayoutState targetLayout;
}
