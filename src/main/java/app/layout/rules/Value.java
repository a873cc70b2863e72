package app.layout.rules;

/** A rule or style that a layout step assigns to a node. */
public interface Value {
}
