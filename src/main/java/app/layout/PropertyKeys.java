package app.layout;

/**
 * Keys of the data providers that tell a router which edges or nodes are selected.
 */
public final class PropertyKeys {
  public static final String SELECTED_EDGES = "app.layout.PropertyKeys.SELECTED_EDGES";
  public static final String SELECTED_NODES = "app.layout.PropertyKeys.SELECTED_NODES";
}
