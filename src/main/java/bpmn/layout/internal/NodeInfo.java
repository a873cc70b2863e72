package bpmn.layout.internal;

/**
 * The layout record of one node: its layer, its kind (0 a plain node, 1 a dummy of a long edge,
 * 17 a node bound to a lane), the long edge a dummy belongs to, and its lane.
 */
public class NodeInfo {
    NodeInfo( byte kind, int layer, graphlib.base.Edge routeEdge, Anchor anchor ) {
        this.kind = kind;
        this.layer = layer;
        this.routeEdge = routeEdge;
        this.anchor = anchor;
    }

    public int getLayer() {
        return layer;
    }

    public byte getKind() {
        return kind;
    }

    public graphlib.base.Edge getRouteEdge() {
        return routeEdge;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    /** Edge ends beyond the node's own edges that may take a slot at the node. */
    public int getExtraSlots() {
        return extraSlots;
    }

    /** The edges that are laid out at this node besides its own, or null. */
    public graphlib.base.ListCell getAdjacentEdges() {
        return adjacentEdges;
    }

    int layer;
    final byte kind;
    final graphlib.base.Edge routeEdge;
    Anchor anchor;
    int extraSlots;
    graphlib.base.ListCell adjacentEdges;
}
