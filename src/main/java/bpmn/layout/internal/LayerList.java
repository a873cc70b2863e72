package bpmn.layout.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal layer list implementation.
 */
final class LayerList implements NodeList {
    /**
     * Starts with no layers. copy() likewise returns an empty list that shares this context.
     */
    LayerList( LayoutInfo context ) {
        this.context = context;
    }

    public NodeList copy() {
        return new LayerList( context );
    }

    public EdgeRoutingConnector get( int index ) {
        return (EdgeRoutingConnector) nodes.get( index );
    }

    /**
     * An index equal to size appends and shifts nothing. A smaller index shifts later layers and
     * sets modified. A larger index throws.
     */
    public EdgeRoutingConnector insert( byte kind, int index ) {
        if ( nodes.size() > index ) {
            NodeSegment set = new NodeSegment( this, kind, index );
            nodes.add( index, set );
            modified = true;
            return set;
        } else if ( nodes.size() == index ) {
            NodeSegment set = new NodeSegment( this, kind, index );
            nodes.add( set );
            return set;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    public void remove( int index ) {
        NodeSegment set;
        try {
            // Removing the last layer shifts nothing, so the flag is left as it is.
            if ( index < nodes.size() - 1 ) {
                modified = true;
            }
            set = (NodeSegment) nodes.remove( index );
        } catch ( IndexOutOfBoundsException ex ) {
            throw ex;
        }
        // An index of -1 marks a layer that has been detached.
        set.index = -1;
    }

    public int size() {
        return nodes.size();
    }

    /**
     * Renumbers layers only after an insert or remove has shifted them.
     */
    void reindex() {
        if ( modified ) {
            int index;
            NodeSegment set;
            for ( index = 0; index < nodes.size(); ++index ) {
                try {
                    set = (NodeSegment) nodes.get( index );
                } catch ( IndexOutOfBoundsException ex ) {
                    throw ex;
                }
                set.index = index;
            }
            modified = false;
        }
    }

    final List nodes = new ArrayList();
    final LayoutInfo context;
    boolean modified;
}
