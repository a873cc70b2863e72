package bpmn.layout.internal;

/**
 * Whether an edge is flipped against its original direction for the layout.
 */
interface FlipState {
    boolean isFlipped();

    void setFlipped( boolean flipped );
}
