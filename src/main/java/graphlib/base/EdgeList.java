package graphlib.base;

import java.util.ArrayList;

/** A plain list of edges, or of the points of a route. */
public class EdgeList extends ArrayList<Object> {
}
