package bpmn.layout.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of a LayerList: its index (-1 once removed), its kind, its region and its nodes in
 * order.
 */
class NodeSegment implements EdgeRoutingConnector {
    NodeSegment( LayerList owner, byte kind, int index ) {
        this.owner = owner;
        this.kind = kind;
        this.index = index;
    }

    public graphlib.layout.region.Region getRegion() {
        return region;
    }

    public void addRegion( graphlib.layout.region.Region region ) {
        this.region = region;
    }

    final LayerList owner;
    final byte kind;
    int index;
    graphlib.layout.region.Region region;
    final List nodes = new ArrayList();
}
