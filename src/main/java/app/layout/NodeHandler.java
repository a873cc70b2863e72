package app.layout;

import app.table.EdgeLabelList;
import graphlib.geom.Size;

/** Measures a node's content; kept in a realizer setup as its node handler. */
public interface NodeHandler extends app.table.NodeHandler {
  Size measure(EdgeLabelList box);

  Size unbounded(EdgeLabelList box);
}
