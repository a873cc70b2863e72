package bpmn.layout.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Int values by slot key; a key without a value reads as 0.
 */
class SlotStore {
    static SlotStore reader( SlotStore store ) {
        return store;
    }

    static SlotStore writer( SlotStore store ) {
        return store;
    }

    int getInt( Object key ) {
        Integer value = (Integer) values.get( key );
        return value == null ? 0 : value;
    }

    void setInt( Object key, int value ) {
        values.put( key, value );
    }

    private final Map values = new HashMap();
}
