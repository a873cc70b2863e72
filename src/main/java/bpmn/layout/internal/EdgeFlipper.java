package bpmn.layout.internal;

final class EdgeFlipper implements FlipListener {
    /**
     * Flips every edge whose source layer is above its target layer, and records it so
     * restoreFlipped can flip it again.
     */
    public void flipEdges( graphlib.layout.Graph graph, LayoutInfo layoutInfo ) {
        for ( graphlib.base.EdgeCursor it = graph.edgeCursor(); it.ok(); it.next() ) {
            graphlib.base.Edge e = it.edge();
            int sourceLayer = layoutInfo.getNodeInfo( e.source() ).getLayer();
            int targetLayer = layoutInfo.getNodeInfo( e.target() ).getLayer();

            // check if the edge offends against layout
            if ( sourceLayer > targetLayer ) {
                flipEdge( graph, layoutInfo, e );
                processed.add( e );
            }
        }
    }

    /**
     * Restores all edges flipped for layout.
     *
     * @param graph The graph whose edges will be restored.
     */
    public void restoreFlipped( graphlib.layout.Graph graph, LayoutInfo layoutInfo ) {
        // Each recorded edge is flipped once more. The list is then cleared, so a second restore
        // does nothing.
        for ( graphlib.base.EdgeCursor it = processed.cursor(); it.ok(); it.next() ) {
            flipEdge( graph, layoutInfo, it.edge() );
        }
        processed.clear();
    }

    public void flipEdge( graphlib.layout.Graph graph, LayoutInfo layoutInfo, graphlib.base.Edge edge ) {
        graphlib.layout.BendList bends = graph.getBends( edge );

        // swap the end points and reverse the order of the bends
        // Swaps from both ends toward the middle. With an odd size the middle point stays in
        // place.
        for ( int i = 0, j = bends.size() - 1; i < j; ++i, --j ) {
            graphlib.geom.Point a = bends.get( i );
            graphlib.geom.Point b = bends.get( j );
            bends.set( i, b.x, b.y );
            bends.set( j, a.x, a.y );
        }
        graph.reverse( edge );

        FlipState data = layoutInfo.getEdgeInfo( edge );
        // The flag toggles on every call, so two flips leave it as it was.
        data.setFlipped( !data.isFlipped() );
    }

    private final graphlib.base.EdgeGroup processed = new graphlib.base.EdgeGroup();
}
