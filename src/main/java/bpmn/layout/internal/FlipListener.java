package bpmn.layout.internal;

/**
 * Marks a step that flips edges for the layout and restores them afterwards.
 */
interface FlipListener {
}
