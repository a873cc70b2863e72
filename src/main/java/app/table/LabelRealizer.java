package app.table;

/**
 * A part of a node realizer setup, kept under its type in a {@link NodeRealizerConfig}.
 */
public interface LabelRealizer {
}
