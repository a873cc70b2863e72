package app.util;

import graphlib.base.DataProvider;
import graphlib.base.Edge;

/**
 * Edge filters built from a node filter: an edge passes the source filter when its source node
 * passes, the target filter when its target node passes.
 */
public final class PortFactory {
  public static DataProvider forSources(DataProvider nodes) {
    return key -> key instanceof Edge && nodes.getBool(((Edge) key).source());
  }

  public static DataProvider forTargets(DataProvider nodes) {
    return key -> key instanceof Edge && nodes.getBool(((Edge) key).target());
  }

  public static DataProvider createSourceMap(DataProvider nodes) {
    return forSources(nodes);
  }

  public static DataProvider createTargetMap(DataProvider nodes) {
    return forTargets(nodes);
  }
}
