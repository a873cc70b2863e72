/*
 * An Accessor that answers true for an edge key when the stored table Graph reports that edge as
 * selected.
 */
package app.edgegroup;

import app.table.Graph;
import graphlib.base.Edge;
import app.data.Accessor;

class EdgeGraphFilter extends Accessor {
	
	private final Graph graph;
	private final ChannelEdgeRouter outer;

	EdgeGraphFilter(ChannelEdgeRouter outer, Graph graph) {
		this.outer = outer;
		this.graph = graph;
	}

	public boolean getBool(Object key) {
		// A key of any other type fails the cast to Edge and throws rather than returning false.
		return graph.isSelected((Edge) key);
	}

}
