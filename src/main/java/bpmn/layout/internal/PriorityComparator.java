/*
 * Orders objects by their double value in the priority provider, highest first, by comparing
 * negated values. For priorities 2.0 and 5.0 the result is positive, so the 5.0 object sorts
 * first.
 */
package bpmn.layout.internal;

import java.util.Comparator;

class PriorityComparator implements Comparator {
    /**
     * The provider for the key values
     */
    private final graphlib.base.DataProvider priorities;

    PriorityComparator( graphlib.base.DataProvider priorities ) {
        this.priorities = priorities;
    }

    public int compare( Object o1, Object o2 ) {
        return graphlib.util.Numbers.compare( -priorities.getDouble( o1 ), -priorities.getDouble( o2 ) );
    }
}
