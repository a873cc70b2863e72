/*
 * Element that reports itself as not removable. After the superclass handles each added region, it
 * also registers that region with the EdgeRoutingConnector given to the constructor.
 */
package bpmn.layout.internal;

class SingleNodeCollector extends Element {
    SingleNodeCollector( EdgeRoutingConnector set ) {
        super( null );
        nodeSet = set;
    }

    public boolean isRemovable() {
        return false;
    }

    public void onElementAdded( graphlib.layout.region.Region elt ) {
        super.onElementAdded( elt );
        nodeSet.addRegion( elt );
    }

    private EdgeRoutingConnector nodeSet;
}
