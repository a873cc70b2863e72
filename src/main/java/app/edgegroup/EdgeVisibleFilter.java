/*
 * Accepts a key only when it is an Edge that the stored graph contains. Null and non-Edge keys
 * yield false and are never cast.
 */
package app.edgegroup;

import app.table.Graph;
import graphlib.base.Edge;
import app.data.Accessor;

class EdgeVisibleFilter extends Accessor {
	
	private final Graph graph;
	private final EdgeGroupRouter outer;

	EdgeVisibleFilter(EdgeGroupRouter outer, Graph graph) {
		this.outer = outer;
		this.graph = graph;
	}

	public boolean getBool(Object key) {
		return (key instanceof Edge && graph.containsEdge((Edge) key));
	}

}
