/*
 * Compares layout items by the group and order values of their sides. Group 1 sorts first and
 * group 2 last; within a group, order 16 comes before 32, which comes before the rest.
 */
package bpmn.layout.internal;

import java.util.Comparator;

final class PortOrderComparator implements Comparator {
    PortOrderComparator( boolean ascending ) {
        this.ascending = ascending;
    }

    public int compare( Object a, Object b ) {
        graphlib.layout.NodeSide orientationLeft;
        graphlib.layout.NodeSide orientationRight;

        // With ascending true the roles swap. For a in group 1 and b in group 3 the result is 1,
        // placing a after b; with false it is -1.
        if ( ascending ) {
            orientationLeft = ((graphlib.layout.LayoutItem) b).getSide();
            orientationRight = ((graphlib.layout.LayoutItem) a).getSide();
        } else {
            orientationLeft = ((graphlib.layout.LayoutItem) a).getSide();
            orientationRight = ((graphlib.layout.LayoutItem) b).getSide();
        }

        byte locationL = orientationLeft.getOrder();
        byte locationR = orientationRight.getOrder();

        byte groupL = orientationLeft.getGroup();
        byte groupR = orientationRight.getGroup();

        if ( groupL == groupR ) {
            // same group: order 16 before 32 before the rest
            if ( locationL == locationR )
                return 0;
            else if ( locationL == 16 )
                return -1;
            else if ( locationR == 16 )
                return 1;
            else if ( locationL == 32 )
                return -1;
            else if ( locationR == 32 )
                return 1;
            // Two different orders that are neither 16 nor 32 tie.
            return 0;
        }

        // group 1 comes first, group 2 last
        if ( groupL == 1 )
            return -1;
        else if ( groupL == 2 )
            return 1;
        // Reached only when groupL is neither 1 nor 2, so groupR decides: 1 gives 1, and 2 gives
        // -1.
        if ( groupR == 1 )
            return 1;
        else if ( groupR == 2 )
            return -1;

        // Different groups that are both other than 1 and 2 tie, for example groups 3 and 4.
        return 0;
    }

    boolean ascending;
}
