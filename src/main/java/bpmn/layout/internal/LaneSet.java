package bpmn.layout.internal;

/**
 * The edges whose two ends lie in one lane, by the lane map registered on the graph.
 */
class LaneSet {
    private LaneSet( graphlib.base.DataProvider lanes ) {
        this.lanes = lanes;
    }

    /** Null when the graph has no lane map. */
    static LaneSet fromGraph( graphlib.layout.Graph graph ) {
        graphlib.base.DataProvider lanes = graph.getDataProvider( bpmn.layout.FlowLayouter.LANE_KEY );
        return lanes == null ? null : new LaneSet( lanes );
    }

    boolean contains( graphlib.base.Edge edge ) {
        Object lane = lanes.get( edge.source() );
        return lane != null && lane.equals( lanes.get( edge.target() ) );
    }

    private final graphlib.base.DataProvider lanes;
}
