package bpmn.layout.internal;

/**
 * A candidate place for an edge end: its slot on the node and the room it needs below and above.
 */
class Interval {
    Interval( Assignment assignment, double lowerGap, double upperGap ) {
        this.assignment = assignment;
        this.lowerGap = lowerGap;
        this.upperGap = upperGap;
    }

    /** True when the state's side has the given bit; a missing state has none. */
    static boolean hasFlag( graphlib.layout.EdgeLayoutState state, byte flag ) {
        return state != null && (state.getSide() & flag) != 0;
    }

    Assignment getAssignment() {
        return assignment;
    }

    double getLowerGap() {
        return lowerGap;
    }

    double getUpperGap() {
        return upperGap;
    }

    private final Assignment assignment;
    private final double lowerGap;
    private final double upperGap;
}
