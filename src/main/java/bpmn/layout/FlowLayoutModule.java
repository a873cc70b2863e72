package bpmn.layout;

/**
 * The layout module that runs the FlowLayouter on the graph.
 */
public class FlowLayoutModule extends app.edgegroup.AbstractEdgeRouter {
    public FlowLayoutModule() {
        super( "FLOW_LAYOUT" );
    }

    protected void doLayout() {
        launchLayouter( new FlowLayouter() );
    }
}
