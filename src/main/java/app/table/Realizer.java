package app.table;

/**
 * The part of a setup that is applied to a node when the node takes the setup.
 */
public interface Realizer {
  void realize(Node node);
}
