package app.util;

import graphlib.base.Node;
import graphlib.geom.Point;

/** Group ids for the edges that share an end point at a node. */
public final class GroupIdFactory {
  /** The same id for the same node and point, a different one for any other pair. */
  public static Object groupFor(Node node, Point p) {
    return node.id() + "@" + p.x + "," + p.y;
  }
}
