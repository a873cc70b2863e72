package bpmn.layout.internal;

/**
 * Internal class to route long edges in a BPMN hierarchical layout.
 */
final class EdgeBendRouter {

    /**
     * Route edges in the hierarchical layout graph that span more than one layer. In this case we replace the edge with
     * a sequence of edges connected through dummy nodes.
     */
    public void routeLongEdges( graphlib.layout.Graph graph, NodeList layerList, LayoutInfo layoutInfo, RouteContext context ) {
        // The edge array is read once before the loop starts, and edges are then handled in array
        // order.
        graphlib.base.Edge[] edges = graph.getEdgeArray();
        for ( int i = 0; i < edges.length; ++i ) {
            graphlib.base.Edge edge = edges[ i ];
            int sourceLayer = layoutInfo.getNodeInfo( edge.source() ).getLayer();
            int targetLayer = layoutInfo.getNodeInfo( edge.target() ).getLayer();
            // Only forward edges spanning two or more layers are split. For example, layer 2 to
            // layer 5 gets dummies in layers 3 and 4. Same-layer, adjacent-layer and backward
            // edges are left alone.
            if ( targetLayer - sourceLayer > 1 ) {
                // collect is false because the new segments are not needed here.
                insertDummyNodes( graph, edge, layerList, layoutInfo, context, false );
            }
        }
    }

    /**
     * Builds one point route per dummy chain and stores it on the chain's route edge. All kind-1
     * nodes are then removed from the graph.
     */
    public void compactPaths( graphlib.layout.Graph graph, LayoutInfo nodeData ) {
        // merge the routes of dummy node chains back into their original edges
        for ( graphlib.base.NodeCursor it = graph.nodeCursor(); it.ok(); it.next() ) {
            graphlib.base.Node n = it.node();
            NodeInfo info = nodeData.getNodeInfo( n );
            // A dummy whose route edge already has a route is skipped, so a chain is not assembled
            // twice.
            if ( info.getKind() == 1 &&
                    graph.hasRoute( info.getRouteEdge() ) == false ) {
                // Walks back along the single incoming edge of each dummy until the source is not
                // of kind 1. n ends as the first dummy of the chain.
                graphlib.base.Edge edge = n.incomingEdge();
                while ( nodeData.getNodeInfo( edge.source() ).getKind() == 1 ) {
                    n = edge.source();
                    edge = n.incomingEdge();
                }

                graph.clearRoute( info.getRouteEdge() );

                // This is the first segment, from the real source into the first dummy.
                edge = n.incomingEdge();

                graphlib.base.EdgeList path = new graphlib.base.EdgeList();

                // Appends every segment that ends at a dummy. The final segment into the real
                // target is handled after the loop.
                while ( nodeData.getNodeInfo( edge.target() ).getKind() == 1 ) {
                    // create a contiguous list of points
                    graphlib.geom.Point src = graph.getSourcePoint( edge );
                    if ( path.isEmpty() || !src.equals( path.get( path.size() - 1 ) ) ) {
                        path.add( src );
                    }
                    path.addAll( graph.getBendPoints( edge ) );

                    graphlib.geom.Point tgt = graph.getTargetPoint( edge );

                    // don't add successive points twice
                    if ( !tgt.equals( src ) ) {
                        path.add( tgt );
                    }

                    edge = edge.target().outgoingEdge();
                }

                // The last segment, whose target is not a dummy, is appended the same way.
                graphlib.geom.Point src = graph.getSourcePoint( edge );
                if ( !src.equals( path.get( path.size() - 1 ) ) ) {
                    path.add( src );
                }
                path.addAll( graph.getBendPoints( edge ) );

                graphlib.geom.Point tgt = graph.getTargetPoint( edge );
                if ( !tgt.equals( src ) ) {
                    path.add( tgt );
                }
                graph.setRoute( info.getRouteEdge(), path );
            }
        }

        // Removal waits for a second pass because assembling a chain walks through dummies that
        // the first cursor has not reached yet.
        for ( graphlib.base.NodeCursor it = graph.nodeCursor(); it.ok(); it.next() ) {
            graphlib.base.Node n = it.node();
            NodeInfo info = nodeData.getNodeInfo( n );
            if ( info.getKind() == 1 ) {
                graph.removeNode( n );
            }
        }
    }

    /**
     * Reroute an edge from a source node through a dummy node to the target node.
     * After re-routing the dummy node is removed from the graph.
     *
     * @param graph  The graph containing the node and edges.
     * @param layers List of layers of nodes.
     * @param node   Dummy node used for layer assignment.
     */
    public void reroutePath( graphlib.layout.Graph graph, NodeList layers, graphlib.base.Node node, LayoutInfo layoutInfo, RouteContext context ) {

        // The node is expected to have exactly one incoming and one outgoing edge.
        graphlib.base.Edge inEdge = node.incomingEdge();
        graphlib.base.Edge outEdge = node.outgoingEdge();

        graphlib.layout.BendList bends = graph.getBends( inEdge );

        graphlib.layout.BendList outBends = graph.getBends( outEdge );

        // The dummy's position becomes a bend. The start of outEdge is added only if it differs,
        // so no point repeats.
        graphlib.geom.Point dp = graph.getTargetPoint( inEdge );
        bends.add( dp.x, dp.y );
        graphlib.geom.Point sp = graph.getSourcePoint( outEdge );
        if ( sp.x != dp.x || sp.y != dp.y ) {
            bends.add( sp.x, sp.y );
        }
        for ( int i = 0; i < outBends.size(); ++i ) {
            graphlib.geom.Point bp = outBends.get( i );
            bends.add( bp.x, bp.y );
        }

        // reroute edge
        graph.reconnect( inEdge, inEdge.source(), outEdge.target() );
        graph.removeEdge( outEdge );
        graph.removeNode( node );
    }

    /**
     * Returns null when either end has no lane usage, or when neither lane holds more than its
     * capacity. Otherwise it returns the anchor of the end with the larger capacity. Ties go to
     * the source.
     */
    private static Anchor selectLaneSide( graphlib.base.Edge edge, NodeList layerList, LayoutInfo layoutInfo ) {
        NodeInfo sourceInfo = layoutInfo.getNodeInfo( edge.source() );
        NodeInfo targetInfo = layoutInfo.getNodeInfo( edge.target() );
        LaneRange sourceRange = laneUsage( sourceInfo, layerList );
        LaneRange targetRange = laneUsage( targetInfo, layerList );

        if ( sourceRange == null || targetRange == null )
            return null;

        if ( !isOverloaded( sourceRange ) && !isOverloaded( targetRange ) )
            return null;

        return (sourceRange.getCapacity() < targetRange.getCapacity()) ? targetInfo.getAnchor() : sourceInfo.getAnchor();
    }

    private static boolean isOverloaded( LaneRange laneRange ) {
        // A count equal to the capacity does not count as overloaded.
        return laneRange.getCount() > laneRange.getCapacity();
    }

    /**
     * Returns null when the node info, its anchor or the layer's region is missing.
     */
    private static LaneRange laneUsage( NodeInfo nodeInfo, NodeList layerList ) {
        if ( nodeInfo == null || nodeInfo.getAnchor() == null )
            return null;

        graphlib.layout.region.Region layerRegion = layerList.get( nodeInfo.getLayer() ).getRegion();
        return layerRegion == null ? null : nodeInfo.getAnchor().rangeFor( layerRegion );
    }

    /**
     * Insert dummy nodes for re-routing edges over multiple layers. We create one dummy node per layer the edges
     * crosses.
     *
     * @param graph     The graph containing the edges.
     * @param edge      The edge to re-route.
     * @param layerList List of layers containing the nodes.
     * @param collect   Flag indicating if newly created edges should be returned.
     * @return The newly created edges. If collect is false or the edge spans no layer the method returns null.
     */
    public graphlib.base.EdgeGroup insertDummyNodes( graphlib.layout.Graph graph, graphlib.base.Edge edge, NodeList layerList, LayoutInfo layoutInfo, RouteContext context, boolean collect ) {
        int startLayer = layoutInfo.getNodeInfo( edge.source() ).getLayer();
        int endLayer = layoutInfo.getNodeInfo( edge.target() ).getLayer();
        // Returns null for spans of one layer or less, even when collect is true.
        if ( startLayer + 1 >= endLayer ) {
            return null;
        }
        graphlib.base.EdgeGroup path = null;
        if ( collect ) {
            path = new graphlib.base.EdgeGroup();
        }

        graphlib.base.Node sourceNode = edge.source();

        graphlib.base.Node newNode;

        // The anchor is resolved once, so every dummy of this edge shares it.
        Anchor anchor = resolveAnchor( edge, graph, layoutInfo, layerList );
        for ( int layer = startLayer + 1; layer < endLayer; ++layer ) {
            newNode = context.createDummy( layerList.get( layer ), edge, anchor );

            // The fourth flag is true only for the first segment, the one leaving the original
            // source.
            graphlib.base.Edge newEdge = context.createEdge( sourceNode, newNode, edge, sourceNode == edge.source(), false );
            if ( path != null ) {
                path.addLast( newEdge );
            }

            // Each dummy becomes the source of the next segment. From layer 2 to layer 5 this
            // gives three segments.
            sourceNode = newNode;
        }

        // The final segment into the original target is the only one created with the last flag
        // set.
        graphlib.base.Edge newEdge = context.createEdge( sourceNode, edge.target(), edge, false, true );
        if ( path != null ) {
            path.addLast( newEdge );
        }

        // Bends on the original edge are cleared once the replacement segments exist.
        if ( graph.hasRoute( edge ) ) {
            graph.removeBends( edge );
        }
        return path;
    }

    /**
     * Order of precedence: a lane edge's kind-17 anchor, then the priority map, then lane
     * capacity. Returns null for a null edge.
     */
    static Anchor resolveAnchor( graphlib.base.Edge sourceEdge, graphlib.layout.Graph graph, LayoutInfo layoutInfo, NodeList nodeList ) {
        if ( sourceEdge == null ) {
            return null;
        }
        graphlib.base.DataProvider priorityMap = graph.getDataProvider( bpmn.layout.FlowLayouter.SOURCE_LANE_KEY );
        LaneSet laneSet = LaneSet.fromGraph( graph );
        graphlib.base.Edge originalEdge = layoutInfo.getEdgeInfo( sourceEdge ).getOriginalEdge();
        boolean isLaneEdge = laneSet != null && laneSet.contains( originalEdge );

        if ( isLaneEdge ) {
            Anchor anchor = laneAnchor( sourceEdge, layoutInfo );
            if ( anchor != null )
                return anchor;
        }

        if ( priorityMap != null ) {
            EdgeRouteInfo edgeRouteInfo = layoutInfo.getEdgeInfo( sourceEdge );
            NodeInfo sourceInfo = layoutInfo.getNodeInfo( sourceEdge.source() );
            NodeInfo targetInfo = layoutInfo.getNodeInfo( sourceEdge.target() );
            // A true value picks the source anchor and false the target anchor. isReversed swaps
            // which end is used.
            if ( priorityMap.getBool( sourceEdge ) )
                return edgeRouteInfo.isReversed() ? targetInfo.getAnchor() : sourceInfo.getAnchor();
            return edgeRouteInfo.isReversed() ? sourceInfo.getAnchor() : targetInfo.getAnchor();
        }

        return selectLaneSide( sourceEdge, nodeList, layoutInfo );
    }

    /**
     * Uses the source's anchor if the source is of kind 17, otherwise the target's. If the chosen
     * anchor is null, the method returns null without trying the other end.
     */
    private static Anchor laneAnchor( graphlib.base.Edge sourceEdge, LayoutInfo layoutInfo ) {
        graphlib.base.Node source = sourceEdge.source();
        graphlib.base.Node target = sourceEdge.target();
        Anchor anchor;
        NodeInfo nodeInfoSrc = layoutInfo.getNodeInfo( source );
        NodeInfo nodeInfoTarget = layoutInfo.getNodeInfo( target );
        if ( nodeInfoSrc.getKind() == 17 || nodeInfoTarget.getKind() == 17 ) {
            anchor = nodeInfoSrc.getKind() == 17 ? nodeInfoSrc.getAnchor() : nodeInfoTarget.getAnchor();
            if ( anchor != null )
                return anchor;
        }
        return null;
    }
}
