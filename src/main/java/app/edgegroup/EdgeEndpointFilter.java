/*
 * Accepts an edge key when at least one of its two endpoints is a node of the stored graph. Null
 * and non-Edge keys are rejected.
 */
package app.edgegroup;

import app.table.Graph;
import graphlib.base.Edge;
import app.data.Accessor;

class EdgeEndpointFilter extends Accessor {
	
	private final Graph graph;
	private final EdgeGroupRouter outer;

	EdgeEndpointFilter(EdgeGroupRouter outer, Graph graph) {
		this.outer = outer;
		this.graph = graph;
	}

	public boolean getBool(Object key) {
		if (key instanceof Edge) {
			Edge e = (Edge) key;
			return graph.containsNode(e.source())
					|| graph.containsNode(e.target());
		}
		return false;
	}

}
