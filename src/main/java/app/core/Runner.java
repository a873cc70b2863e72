package app.core;

import app.layout.Layouter;

/**
 * A layouter that is prepared (given fresh parameters), switched on, and then run.
 */
public interface Runner extends Layouter {
  void prepare();

  void setEnabled(boolean enabled);

  /** The parameters the run uses. */
  Object getParameters();
}
