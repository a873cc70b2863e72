/*
 * Reads and writes an int for the current slot through the reader and writer that SlotStore
 * exposes for the wrapped store. A null slot, or a missing reader or writer, counts as an illegal
 * state.
 */
package bpmn.layout.internal;

final class GuardedSlotIterator implements SlotIterator {
    GuardedSlotIterator( SlotStore e ) {
        this.store = e;
    }

    public int readInt() {
        try {
            // Throws IllegalStateException when no slot is set or no reader is available; the
            // catch rethrows the exception unchanged.
            if ( slot == null || SlotStore.reader( store ) == null ) {
                throw new IllegalStateException();
            }
            return SlotStore.reader( store ).getInt( slot );
        } catch ( IllegalStateException ex ) {
            throw ex;
        }
    }

    /**
     * Uses the same checks as readInt but answers false instead of throwing, so a caller can test
     * before reading.
     */
    public boolean hasValue() {
        try {
            if ( slot == null || SlotStore.reader( store ) == null ) {
                return false;
            }
            return true;
        } catch ( IllegalStateException ex ) {
            throw ex;
        }
    }

    public void writeInt( int value ) {
        try {
            if ( slot == null || SlotStore.writer( store ) == null ) {
                throw new IllegalStateException();
            }
            SlotStore.writer( store ).setInt( slot, value );
        } catch ( IllegalStateException ex ) {
            throw ex;
        }
    }

    final SlotStore store;
    /**
     * Starts null, so readInt and writeInt both throw until a slot is assigned.
     */
    Object slot;
}
