/*
 * Orders edges by the byte stored at each edge's index in a shared label array, smallest first. A
 * label of -2 on either edge makes the pair compare equal.
 */
package bpmn.layout.internal;

import java.util.Comparator;

final class ByteKeyComparator implements Comparator, graphlib.util.Keyed {
    ByteKeyComparator( byte[] bytes ) {
        this.labels = bytes;
    }

    public int compare( Object a, Object b ) {
        int i1 = labels[ ((graphlib.base.Edge) a).getIndex() ];
        int i2 = labels[ ((graphlib.base.Edge) b).getIndex() ];
        if ( i1 == -2 || i2 == -2 ) {
            return 0;
        }
        return graphlib.util.Numbers.compare( i1, i2 );
    }

    final byte[] labels;
}
