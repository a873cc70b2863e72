package bpmn.layout.internal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One run of the layered layout: layers by longest path, back edges flipped, long edges split
 * through dummies, nodes ordered in their layers, coordinates by layer and order, the dummy chains
 * merged into the routes of their edges, and the flipped edges restored. Lanes are horizontal
 * bands. It creates the dummies and segments of long edges for the EdgeBendRouter.
 */
public final class LayeredPass implements RouteContext {
    public LayeredPass( graphlib.layout.Graph graph, double layerSpacing, double nodeSpacing ) {
        this.graph = graph;
        this.layerSpacing = layerSpacing;
        this.nodeSpacing = nodeSpacing;
    }

    public void run() {
        graphlib.base.DataProvider laneMap = graph.getDataProvider( bpmn.layout.FlowLayouter.LANE_KEY );
        for ( graphlib.base.NodeCursor it = graph.nodes(); it.ok(); it.next() ) {
            Object lane = laneMap == null ? null : laneMap.get( it.node() );
            Anchor anchor = lane == null ? null : (Anchor) lanes.get( lane );
            if ( lane != null && anchor == null ) {
                anchor = new Anchor( lane, lanes.size() );
                lanes.put( lane, anchor );
            }
            nodeInfos.set( it.node(), new NodeInfo( (byte) (anchor == null ? 0 : 17), 0, null, anchor ) );
        }
        for ( graphlib.base.EdgeCursor it = graph.edges(); it.ok(); it.next() ) {
            // the old routes no longer fit the new positions
            graph.clearRoute( it.edge() );
            edgeInfos.set( it.edge(), new EdgeRouteInfo( it.edge() ) );
        }
        assignLayers();

        EdgeFlipper flipper = new EdgeFlipper();
        flipper.flipEdges( graph, info );
        for ( graphlib.base.NodeCursor it = graph.nodes(); it.ok(); it.next() ) {
            NodeInfo nodeInfo = info.getNodeInfo( it.node() );
            while ( layers.size() <= nodeInfo.layer ) {
                EdgeRoutingConnector layer = layers.insert( (byte) 0, layers.size() );
                if ( !lanes.isEmpty() ) {
                    new SingleNodeCollector( layer ).onElementAdded( new graphlib.layout.region.Region() {
                    } );
                }
            }
            NodeSegment layer = (NodeSegment) layers.get( nodeInfo.layer );
            layer.nodes.add( it.node() );
            if ( nodeInfo.anchor != null ) {
                LaneRange range = nodeInfo.anchor.rangeFor( layer.region );
                range.count++;
                // a lane offers in each layer the places its fullest layer needs
                nodeInfo.anchor.capacity = Math.max( nodeInfo.anchor.capacity, range.count );
            }
        }

        EdgeBendRouter router = new EdgeBendRouter();
        router.routeLongEdges( graph, layers, info, this );
        order();
        place();
        router.compactPaths( graph, info );
        flipper.restoreFlipped( graph, info );
    }

    /**
     * Longest path layering. A depth-first search from the nodes without incoming edges marks
     * the edges that close a cycle; every other edge leads at least one layer further.
     */
    private void assignLayers() {
        Map state = new HashMap();
        Set back = new HashSet();
        List finished = new ArrayList();
        for ( int pass = 0; pass < 2; ++pass ) {
            for ( graphlib.base.NodeCursor it = graph.nodes(); it.ok(); it.next() ) {
                if ( !state.containsKey( it.node() ) && (pass == 1 || it.node().inDegree() == 0) ) {
                    visit( it.node(), state, back, finished );
                }
            }
        }
        // reverse finishing order is a topological order of the edges that are not marked
        for ( int i = finished.size() - 1; i >= 0; --i ) {
            graphlib.base.Node n = (graphlib.base.Node) finished.get( i );
            for ( graphlib.base.EdgeCursor it = n.outEdges(); it.ok(); it.next() ) {
                if ( !back.contains( it.edge() ) ) {
                    NodeInfo target = info.getNodeInfo( it.edge().target() );
                    target.layer = Math.max( target.layer, info.getNodeInfo( n ).layer + 1 );
                }
            }
        }
    }

    private void visit( graphlib.base.Node n, Map state, Set back, List finished ) {
        state.put( n, Boolean.FALSE );
        for ( graphlib.base.EdgeCursor it = n.outEdges(); it.ok(); it.next() ) {
            Object targetState = state.get( it.edge().target() );
            if ( targetState == null ) {
                visit( it.edge().target(), state, back, finished );
            } else if ( targetState == Boolean.FALSE ) {
                back.add( it.edge() );
            }
        }
        state.put( n, Boolean.TRUE );
        finished.add( n );
    }

    /**
     * Orders each layer by lane, then by the mean position of its predecessors in the layer
     * before (a node without any keeps its place), highest priority first.
     */
    private void order() {
        final Map positions = new HashMap();
        for ( int i = 0; i < layers.size(); ++i ) {
            List nodes = ((NodeSegment) layers.get( i )).nodes;
            final Map priorities = new HashMap();
            for ( int j = 0; j < nodes.size(); ++j ) {
                graphlib.base.Node n = (graphlib.base.Node) nodes.get( j );
                double sum = 0;
                int count = 0;
                for ( graphlib.base.EdgeCursor it = n.inEdges(); it.ok(); it.next() ) {
                    if ( info.getNodeInfo( it.edge().source() ).layer == i - 1 ) {
                        sum += ((Integer) positions.get( it.edge().source() )).intValue();
                        ++count;
                    }
                }
                priorities.put( n, Double.valueOf( -(count == 0 ? j : sum / count) ) );
            }
            final Comparator byPriority = new PriorityComparator( priorities::get );
            nodes.sort( ( a, b ) -> {
                int byLane = Integer.compare( band( a ), band( b ) );
                return byLane != 0 ? byLane : byPriority.compare( a, b );
            } );
            for ( int j = 0; j < nodes.size(); ++j ) {
                positions.put( nodes.get( j ), Integer.valueOf( j ) );
            }
        }
    }

    /** The band of a node: its lane's index, or the band below all lanes. */
    private int band( Object node ) {
        Anchor anchor = info.getNodeInfo( (graphlib.base.Node) node ).anchor;
        return anchor == null ? lanes.size() : anchor.index;
    }

    /**
     * Layers stand side by side from left to right, each as wide as its widest node. In a layer
     * the nodes follow their order from the top, within the band of their lane; a band is as
     * tall as the layer that needs the most places in it.
     */
    private void place() {
        double slot = nodeSpacing;
        for ( graphlib.base.NodeCursor it = graph.nodes(); it.ok(); it.next() ) {
            slot = Math.max( slot, graph.getNodeHeight( it.node() ) + nodeSpacing );
        }
        int[] start = new int[ lanes.size() + 2 ];
        for ( int i = 0; i < layers.size(); ++i ) {
            int[] count = new int[ start.length ];
            for ( Object n : ((NodeSegment) layers.get( i )).nodes ) {
                count[ band( n ) + 1 ]++;
            }
            for ( int j = 1; j < start.length; ++j ) {
                start[ j ] = Math.max( start[ j ], count[ j ] );
            }
        }
        for ( int j = 1; j < start.length; ++j ) {
            start[ j ] += start[ j - 1 ];
        }
        double left = 0;
        for ( int i = 0; i < layers.size(); ++i ) {
            List nodes = ((NodeSegment) layers.get( i )).nodes;
            double width = 0;
            for ( Object n : nodes ) {
                width = Math.max( width, graph.getNodeWidth( (graphlib.base.Node) n ) );
            }
            int[] count = new int[ start.length ];
            for ( Object n : nodes ) {
                int band = band( n );
                graph.setNodeCenter( (graphlib.base.Node) n, left + width / 2, (start[ band ] + count[ band ]++) * slot );
            }
            left += width + layerSpacing;
        }
    }

    /**
     * A dummy without an anchor of its own takes the lane of the edge's source, so that it lies
     * in a lane too.
     */
    public graphlib.base.Node createDummy( EdgeRoutingConnector layer, graphlib.base.Edge original, Anchor anchor ) {
        graphlib.base.Node dummy = graph.createNode();
        graph.setNodeSize( dummy, 0, 0 );
        if ( anchor == null ) {
            anchor = info.getNodeInfo( original.source() ).anchor;
        }
        NodeSegment segment = (NodeSegment) layer;
        nodeInfos.set( dummy, new NodeInfo( (byte) 1, segment.index, original, anchor ) );
        segment.nodes.add( dummy );
        if ( anchor != null ) {
            anchor.rangeFor( segment.region ).count++;
        }
        return dummy;
    }

    public graphlib.base.Edge createEdge( graphlib.base.Node source, graphlib.base.Node target, graphlib.base.Edge original, boolean isFirstSegment, boolean isLastSegment ) {
        graphlib.base.Edge edge = graph.createEdge( source, target );
        edgeInfos.set( edge, new EdgeRouteInfo( original ) );
        return edge;
    }

    private final graphlib.layout.Graph graph;
    private final double layerSpacing;
    private final double nodeSpacing;
    private final graphlib.base.NodeMap nodeInfos = graphlib.util.SyncMapFactory.createNodeMap();
    private final graphlib.base.DataMap edgeInfos = graphlib.util.SyncMapFactory.createDataMap();
    private final LayoutInfo info = new LayoutDataProvider( nodeInfos, edgeInfos );
    private final LayerList layers = new LayerList( info );
    private final Map lanes = new HashMap();
}
