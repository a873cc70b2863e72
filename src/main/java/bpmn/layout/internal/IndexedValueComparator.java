/*
 * Orders edges by the int at each edge's index in keys, ascending. Every edge whose key is zero or
 * negative comes after all positive keys and ties with the others of that kind; for example, keys
 * 3, 0 and 1 sort as 1, 3, 0.
 */
package bpmn.layout.internal;

import java.util.Comparator;

final class IndexedValueComparator implements Comparator {
    IndexedValueComparator( int[] values ) {
        this.keys = values;
    }

    public int compare( Object a, Object b ) {
        int i1 = keys[ ((graphlib.base.Edge) a).getIndex() ];
        int i2 = keys[ ((graphlib.base.Edge) b).getIndex() ];
        if ( i1 <= 0 ) {
            return i2 <= 0 ? 0 : 1;
        } else if ( i2 <= 0 ) {
            return -1;
        }
        return graphlib.util.Numbers.compare( i1, i2 );
    }

    final int[] keys;
}
