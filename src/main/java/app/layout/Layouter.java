package app.layout;

/**
 * A configured layout object that lays out a graph in place, on the graph's own coordinates.
 */
public interface Layouter {
  void layout(graphlib.layout.Graph graph);
}
