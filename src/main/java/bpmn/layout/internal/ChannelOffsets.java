/*
 * Gathers, for one node, the slot coordinates of its edges on the source side and on the target
 * side, sorted, so fits can test whether a candidate's coordinate lies too close to a neighbouring
 * coordinate. The private constructor fills a per-edge Assignment map and two scratch arrays. It
 * draws first from flagged out-edges and in-edges, then from the node's adjacent-edge list. It
 * then trims and sorts the arrays into leftOffsets and rightOffsets, which fits and getAssignment
 * only read.
 */
package bpmn.layout.internal;

import java.util.Arrays;

class ChannelOffsets {
    private ChannelOffsets( graphlib.base.Node node, LayoutInfo layoutInfo, graphlib.layout.Graph graph, double tolerance ) {
        this.owner = node;
        this.tolerance = tolerance;
        this.assignments = graphlib.util.SyncMapFactory.createDataMap();

        // Extra slots enlarge both scratch arrays so that edges from the adjacent-edge list still
        // fit beyond the out- and in-degree. freeSrcSlot and freeTgtSlot count the filled entries.
        int extraEdges = layoutInfo.getNodeInfo( node ).getExtraSlots();
        int freeSrcSlot = 0;
        int freeTgtSlot = 0;

        double[] srcSlots = new double[ node.outDegree() + extraEdges ];
        for ( graphlib.base.EdgeCursor ec = node.outEdges(); ec.ok(); ec.next() ) {
            graphlib.base.Edge outEdge = ec.edge();
            // Out-edges whose source layout carries flag value 2 go on the source side, at their
            // source slot coordinate.
            boolean isReversePath = Interval.hasFlag( layoutInfo.getEdgeInfo( outEdge ).sourceLayout(), (byte) 2 );
            if ( isReversePath ) {
                double coordinate = graph.sourceSlot( outEdge ).coordinate();
                assignments.set( outEdge, new Assignment( node, false, coordinate ) );
                srcSlots[ freeSrcSlot++ ] = coordinate;
            }
        }
        double[] tgtSlots = new double[ node.inDegree() + extraEdges ];
        for ( graphlib.base.EdgeCursor ec = node.inEdges(); ec.ok(); ec.next() ) {
            graphlib.base.Edge inEdge = ec.edge();
            // In-edges whose target layout carries flag value 1 go on the target side, at their
            // target slot coordinate.
            boolean isReversed = Interval.hasFlag( layoutInfo.getEdgeInfo( inEdge ).targetLayout(), (byte) 1 );
            if ( isReversed ) {
                double coordinate = graph.targetSlot( inEdge ).coordinate();
                assignments.set( inEdge, new Assignment( node, true, coordinate ) );
                tgtSlots[ freeTgtSlot++ ] = coordinate;
            }
        }

        graphlib.base.ListCell firstCell = layoutInfo.getNodeInfo( node ).getAdjacentEdges();
        for ( graphlib.base.ListCell cell = firstCell; cell != null; cell = cell.next() ) {
            graphlib.base.Edge adjacentEdge = (graphlib.base.Edge) cell.value();

            EdgeRouteInfo data = layoutInfo.getEdgeInfo( adjacentEdge );

            boolean isSource = adjacentEdge.source() == node;
            // Skips list entries that do not touch this node, and those whose layout state at the
            // touching end is null. For a self-loop the source end is used, since isSource is
            // tested first.
            if ( (!isSource && adjacentEdge.target() != node) ||
                    (isSource ? data.sourceLayout() : data.targetLayout()) == null ) {
                continue;
            }

            double coordinate = isSource ? graph.sourceSlot( adjacentEdge ).coordinate() :
                    graph.targetSlot( adjacentEdge ).coordinate();
            graphlib.layout.EdgeLayoutState state = isSource ? data.sourceLayout() : data.targetLayout();
            // The layout state, not the edge direction, picks the side. A source-side state adds
            // to the left offsets and a target-side state to the right; a state that is neither is
            // not recorded at all.
            if ( state.isSourceSide() ) {
                assignments.set( adjacentEdge, new Assignment( node, false, coordinate ) );
                srcSlots[ freeSrcSlot++ ] = coordinate;
            } else if ( state.isTargetSide() ) {
                assignments.set( adjacentEdge, new Assignment( node, true, coordinate ) );
                tgtSlots[ freeTgtSlot++ ] = coordinate;
            }
        }

        // Copies only the filled prefix, so unused zero entries of the scratch arrays never reach
        // the sorted arrays that fits searches.
        this.leftOffsets = new double[ freeSrcSlot ];
        System.arraycopy( srcSlots, 0, this.leftOffsets, 0, freeSrcSlot );
        this.rightOffsets = new double[ freeTgtSlot ];
        System.arraycopy( tgtSlots, 0, this.rightOffsets, 0, freeTgtSlot );

        // Sorting is required because fits uses a binary search and then looks at the immediate
        // neighbours of the match.
        Arrays.sort( leftOffsets );
        Arrays.sort( rightOffsets );
    }

    /**
     * Searches the offsets for the candidate's side. On a match it returns true if the previous
     * offset plus tolerance exceeds the coordinate minus the lower gap, or if the next offset
     * minus tolerance is below the coordinate plus the upper gap. Example: offsets {0, 10, 30},
     * tolerance 2, coordinate 10 and both gaps 5: 2 > 5 fails and 28 < 15 fails, so the result is
     * false. With duplicate coordinates the search may land on any of the equal entries.
     */
    public boolean fits( Interval candidate ) {
        Assignment assignment = candidate.getAssignment();
        double[] offsets = assignment.isTarget() ? getRightOffsets() : getLeftOffsets();
        int index = Arrays.binarySearch( offsets, assignment.getCoordinate() );

        if ( index >= 0 ) {
            return (index > 0 && offsets[ index - 1 ] + tolerance > assignment.getCoordinate() - candidate.getLowerGap())
                    || (index + 1 < offsets.length && offsets[ index + 1 ] - tolerance < assignment.getCoordinate() + candidate.getUpperGap());
        } else {
            // A coordinate absent from the offsets, which binarySearch signals with a negative
            // index, gives true without any gap check.
            return true;
        }
    }

    public Assignment getAssignment( graphlib.base.Edge adjacentEdge ) {
        return (Assignment) assignments.get( adjacentEdge );
    }

    public double[] getLeftOffsets() {
        return leftOffsets;
    }

    public graphlib.base.Node getNode() {
        return owner;
    }

    public double[] getRightOffsets() {
        return rightOffsets;
    }

    private final graphlib.base.Node owner;
    /**
     * Maps each recorded edge to an Assignment holding this node, its side flag and its slot
     * coordinate.
     */
    private final graphlib.base.DataMap assignments;
    private double[] leftOffsets;
    private double[] rightOffsets;
    private final double tolerance;
}
