/*
 * Holds one model object, set at construction, and returns it unchanged.
 */
package app.table;

/** Edits one model. */
public class ModelEditor {
  private final Object model;

  public ModelEditor(Object model) {
    this.model = model;
  }

  public Object getModel() {
    return model;
  }
}
