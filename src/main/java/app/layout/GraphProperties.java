package app.layout;

/**
 * Keys of the edge data maps registered on a graph: edge groups and port constraints at the
 * source and target ends.
 */
public final class GraphProperties {
  public static final String SOURCE_GROUP_KEY = "app.layout.GraphProperties.SOURCE_GROUP_KEY";
  public static final String TARGET_GROUP_KEY = "app.layout.GraphProperties.TARGET_GROUP_KEY";
  public static final String SOURCE_MAP = "app.layout.GraphProperties.SOURCE_MAP";
  public static final String TARGET_MAP = "app.layout.GraphProperties.TARGET_MAP";
}
