package bpmn.layout.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A bend of an edge in a lane, attached to the nodes and layers it belongs to.
 */
abstract class Bend {
    Bend( graphlib.base.Edge edge, Anchor anchor ) {
        this.edge = edge;
        this.lane = anchor;
    }

    void attach( Object owner ) {
        owners.add( owner );
    }

    final graphlib.base.Edge edge;
    final Anchor lane;
    final List owners = new ArrayList();
}
