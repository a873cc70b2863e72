package bpmn.layout;

/**
 * Lays out a process diagram in layers from left to right: every edge points to a later layer,
 * except those that close a loop, which run back. Edges that span several layers bend through
 * the layers between. Where the graph holds a lane map, each lane is a horizontal band that keeps
 * its nodes.
 */
public class FlowLayouter implements app.layout.Layouter {
    /**
     * Key of the node map that gives each node its lane, any value; nodes without one go below
     * the lanes. Bands are stacked in the order in which their lanes first appear.
     */
    public static final String LANE_KEY = "bpmn.layout.FlowLayouter.LANE";

    /**
     * Key of the edge map that puts the bends of a long edge between two lanes into its source's
     * lane (true) or its target's lane (false).
     */
    public static final String SOURCE_LANE_KEY = "bpmn.layout.FlowLayouter.SOURCE_LANE";

    public void layout( graphlib.layout.Graph graph ) {
        new bpmn.layout.internal.LayeredPass( graph, 60, 30 ).run();
    }
}
