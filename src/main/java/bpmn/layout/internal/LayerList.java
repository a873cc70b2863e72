/*
 * Keeps an ordered list of NodeSegment layers, each created with this list and its position. It
 * tracks whether an insert or removal in the middle has left the stored layer indices stale.
 * reindex rewrites each layer's index to its list position and clears that flag, so indices match
 * positions only after reindex follows such changes.
 */
package bpmn.layout.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal layer list implementation.
 */
final class LayerList implements NodeList {
    LayerList( LayoutInfo context ) {
        this.context = context;
    }

    /**
     * Returns a new, empty list that shares the same LayoutInfo; the existing layers are not
     * carried over.
     */
    public NodeList copy() {
        return new LayerList( context );
    }

    public EdgeRoutingConnector get( int index ) {
        return (EdgeRoutingConnector) layers.get( index );
    }

    /**
     * Inserting before the end shifts later layers and so sets modified; with three layers,
     * inserting at 1 moves the old layers 1 and 2 to positions 2 and 3. Appending at index size
     * needs no reindex, and any larger index throws.
     */
    public EdgeRoutingConnector insert( byte kind, int index ) {
        if ( layers.size() > index ) {
            NodeSegment layer = new NodeSegment( this, kind, index );
            layers.add( index, layer );
            modified = true;
            return layer;
        } else if ( layers.size() == index ) {
            NodeSegment layer = new NodeSegment( this, kind, index );
            layers.add( layer );
            return layer;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Only removing a layer other than the last shifts the others and sets modified. The removed
     * layer gets index -1, so it no longer claims a position.
     */
    public void remove( int index ) {
        NodeSegment layer;
        try {
            if ( index < layers.size() - 1 ) {
                modified = true;
            }
            layer = (NodeSegment) layers.remove( index );
        } catch ( IndexOutOfBoundsException ex ) {
            throw ex;
        }
        layer.index = -1;
    }

    public int size() {
        return layers.size();
    }

    void reindex() {
        if ( modified ) {
            int index;
            NodeSegment layer;
            for ( index = 0; index < layers.size(); ++index ) {
                try {
                    layer = (NodeSegment) layers.get( index );
                } catch ( IndexOutOfBoundsException ex ) {
                    throw ex;
                }
                layer.index = index;
            }
            modified = false;
        }
    }

    final List layers = new ArrayList();
    final LayoutInfo context;
    boolean modified;
}
