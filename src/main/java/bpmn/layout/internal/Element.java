package bpmn.layout.internal;

/**
 * An element of a region tree. It may be removed, and it is told of each region added to it.
 */
class Element {
    Element( Element parent ) {
        this.parent = parent;
    }

    public boolean isRemovable() {
        return true;
    }

    public void onElementAdded( graphlib.layout.region.Region region ) {
    }

    final Element parent;
}
