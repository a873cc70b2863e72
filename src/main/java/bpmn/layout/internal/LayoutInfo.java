package bpmn.layout.internal;

/**
 * The layout records of the nodes and edges of the graph being laid out.
 */
public interface LayoutInfo {
    EdgeRouteInfo getEdgeInfo( graphlib.base.Edge e );

    NodeInfo getNodeInfo( graphlib.base.Node n );
}
