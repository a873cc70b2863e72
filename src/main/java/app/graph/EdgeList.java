package app.graph;

import app.table.ModelEditor;

/**
 * A model that may sit under a parent editor, whose model it shows.
 */
public class EdgeList {
  private final ModelEditor parent;

  public EdgeList() {
    this(null);
  }

  public EdgeList(ModelEditor parent) {
    this.parent = parent;
  }

  /** The parent editor's model, or null without a parent. */
  public Object getModel() {
    return parent == null ? null : parent.getModel();
  }
}
