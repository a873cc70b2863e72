package bpmn.layout.internal;

/**
 * Adapts the two maps to LayoutInfo. Stored values must be EdgeRouteInfo and NodeInfo, or the
 * casts throw.
 */
final class LayoutDataProvider implements LayoutInfo {
    public LayoutDataProvider( graphlib.base.NodeMap nodeData, graphlib.base.DataMap edgeData ) {
        this.nodeInfo = nodeData;
        this.edgeInfo = edgeData;
    }

    public EdgeRouteInfo getEdgeInfo( graphlib.base.Edge e ) {
        return (EdgeRouteInfo) edgeInfo.get( e );
    }

    /**
     * Returns the configuration for a node.
     *
     * @param n The node.
     * @return The configuration for the given node.
     */
    public NodeInfo getNodeInfo( graphlib.base.Node n ) {
        return (NodeInfo) nodeInfo.get( n );
    }

    graphlib.base.NodeMap nodeInfo;
    graphlib.base.DataMap edgeInfo;
}
