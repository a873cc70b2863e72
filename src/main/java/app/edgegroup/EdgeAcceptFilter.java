/*
 * An Accessor that answers true for an edge key when the stored table Graph reports that edge as
 * selected.
 */
package app.edgegroup;

import app.table.Graph;
import graphlib.base.Edge;
import app.data.Accessor;

class EdgeAcceptFilter extends Accessor {
	
	private final Graph graph;
	private final PolylineEdgeRouter outer;

	EdgeAcceptFilter(PolylineEdgeRouter outer, Graph graph) {
		this.outer = outer;
		this.graph = graph;
	}

	/**
	 * The key is cast to Edge, so a key of any other type throws ClassCastException instead of
	 * returning false.
	 */
	public boolean getBool(Object key) {
		return graph.isSelected((Edge) key);
	}

}
