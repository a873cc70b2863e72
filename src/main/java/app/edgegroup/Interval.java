package app.edgegroup;

/**
 * Listener registered at a {@link Realizer}. It hears the stages of a layout run in order: started,
 * prepared, laid out, finished; or an error, which it may consume.
 */
public interface Interval {
  default void started(LayoutAlgorithm algorithm) {
  }

  default void prepared(LayoutAlgorithm algorithm) {
  }

  default void laidOut(LayoutAlgorithm algorithm) {
  }

  default void finished(LayoutAlgorithm algorithm) {
  }

  /**
   * @return true to consume the error, so that the run does not rethrow it.
   */
  default boolean error(LayoutAlgorithm algorithm, Throwable error) {
    return false;
  }
}
