package app.table;

import java.util.ArrayList;

/**
 * The labels of an edge (the graph's getEdgeLabels returns it; the name is crossed with EdgeLabelList).
 */
public class NodeLabelList extends ArrayList<EdgeLabelCell> {
}
