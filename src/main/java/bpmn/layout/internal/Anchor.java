package bpmn.layout.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * A lane: a band of the layout that keeps its nodes, and the dummies given to it, together. Its
 * capacity is the number of places the band offers in each layer.
 */
public class Anchor {
    Anchor( Object lane, int index ) {
        this.lane = lane;
        this.index = index;
    }

    /** The lane's use of the layer that covers the region. */
    public LaneRange rangeFor( graphlib.layout.region.Region region ) {
        LaneRange range = (LaneRange) ranges.get( region );
        if ( range == null ) {
            range = new LaneRange( this );
            ranges.put( region, range );
        }
        return range;
    }

    final Object lane;
    final int index;
    int capacity;
    private final Map ranges = new HashMap();
}
