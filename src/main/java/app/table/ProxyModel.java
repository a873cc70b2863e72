package app.table;

import app.graph.EdgeList;

/**
 * Model that creates {@link ProxyEditor} instances for itself.
 */
public class ProxyModel extends EdgeList {

  public ProxyModel() {
  }

  public ProxyModel(ModelEditor m) {
    super(m);
  }

  /**
   * Throws ClassCastException if the model is not a GraphModel.
   */
  public GraphModel getGraphModel() {
    return (GraphModel) getModel();
  }

  /**
   * Each call returns a new editor.
   */
  public ModelEditor createEditor() {
    return new ProxyEditor(this);
  }

}
