package app.table.ext;

/**
 * A part of a node realizer setup, kept under its type in a realizer config.
 */
public interface RealizerSubtype {
}
