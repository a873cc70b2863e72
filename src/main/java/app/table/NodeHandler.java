package app.table;

/**
 * A part of a node realizer setup that measures the node, kept under its type in a {@link NodeRealizerConfig}.
 */
public interface NodeHandler {
}
