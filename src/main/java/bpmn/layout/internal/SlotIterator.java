package bpmn.layout.internal;

/**
 * Reads and writes an int at one slot of a store.
 */
interface SlotIterator {
}
