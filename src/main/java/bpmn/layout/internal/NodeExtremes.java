/*
 * Scans a point collection once to find the points with the smallest and largest y and x, returned
 * by the four getters. Example: for (0,5), (3,9) and (1,2), highest is (3,9), lowest is (1,2),
 * leftmost is (0,5) and rightmost is (3,9).
 */
package bpmn.layout.internal;

class NodeExtremes {
    /**
     * Needs at least one point, otherwise points[0] throws. On ties the earlier point is kept.
     */
    NodeExtremes( graphlib.geom.PointCollection extremes ) {
        graphlib.geom.Point[] points = graphlib.geom.PointCollection.toArray( extremes );
        lowest = points[ 0 ];
        highest = points[ 0 ];
        leftmost = points[ 0 ];
        rightmost = points[ 0 ];
        for ( int i = 1; i < points.length; ++i ) {
            graphlib.geom.Point pt = points[ i ];
            // The else-if drops no case: both extremes start from the same point, so lowest.y
            // never exceeds highest.y and no point can be both above one and below the other; the
            // same holds for x.
            if ( pt.y > highest.y ) {
                highest = pt;
            } else if ( pt.y < lowest.y ) {
                lowest = pt;
            }
            if ( pt.x < leftmost.x ) {
                leftmost = pt;
            } else if ( pt.x > rightmost.x ) {
                rightmost = pt;
            }
        }
    }

    public graphlib.geom.Point getLowestNode() {
        return lowest;
    }

    public graphlib.geom.Point getHighestNode() {
        return highest;
    }

    public graphlib.geom.Point getLeftmostNode() {
        return leftmost;
    }

    public graphlib.geom.Point getRightmostNode() {
        return rightmost;
    }

    private graphlib.geom.Point lowest;
    private graphlib.geom.Point highest;
    private graphlib.geom.Point leftmost;
    private graphlib.geom.Point rightmost;
}
