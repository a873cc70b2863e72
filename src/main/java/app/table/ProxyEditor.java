package app.table;

/** The editor of a {@link ProxyModel}. */
public class ProxyEditor extends ModelEditor {
  public ProxyEditor(ProxyModel model) {
    super(model);
  }
}
