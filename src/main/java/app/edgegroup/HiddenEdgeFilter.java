/*
 * Accepts an EdgeRef key when the layout graph resolves it to an edge that the hidden-edges map
 * marks true. Any other key is rejected.
 */
package app.edgegroup;

import graphlib.base.DataMap;
import graphlib.base.Edge;
import app.layout.EdgeRef;
import graphlib.layout.Graph;
import app.data.Accessor;

class HiddenEdgeFilter extends Accessor {
	
	private final Graph graph;
	private final DataMap hiddenEdgesMap;
	private final HiddenEdgeLayouter outer;

	HiddenEdgeFilter(HiddenEdgeLayouter outer, Graph graph, DataMap hiddenEdgesMap) {
		this.outer = outer;
		this.graph = graph;
		this.hiddenEdgesMap = hiddenEdgesMap;
	}

	public boolean getBool(Object key) {
		if (key instanceof EdgeRef) {
			EdgeRef e = (EdgeRef) key;
			// The reference is first resolved to the layout Graph's Edge because the hidden-edges
			// map is queried by that edge.
			Edge edge = graph.getEdge(e);
			return hiddenEdgesMap.getBool(edge);
		}
		return false;
	}

}
