/*
 * Records a bend tied to a route node and a source edge: the superclass receives the Anchor, but
 * getAnchor here returns the route node. getKind always reports 16, and the constructor attaches
 * the bend to both the route node and the connector.
 */
package bpmn.layout.internal;

class BendInfo extends Bend {
    BendInfo( Anchor anchor, graphlib.base.Node route, EdgeRoutingConnector connector, graphlib.base.Edge sourceEdge ) {
        super( null, anchor );
        this.anchor = route;
        this.edge = sourceEdge;
        attach( route );
        attach( connector );
    }

    public graphlib.base.Edge getEdge() {
        return this.edge;
    }

    public graphlib.base.Node getAnchor() {
        return this.anchor;
    }

    public byte getKind() {
        return 16;
    }

    private final graphlib.base.Node anchor;
    private final graphlib.base.Edge edge;
}
