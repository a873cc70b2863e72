package bpmn.layout.internal;

/**
 * How many nodes of a lane lie in one layer, against the lane's capacity.
 */
class LaneRange {
    LaneRange( Anchor lane ) {
        this.lane = lane;
    }

    int getCapacity() {
        return lane.capacity;
    }

    int getCount() {
        return count;
    }

    private final Anchor lane;
    int count;
}
