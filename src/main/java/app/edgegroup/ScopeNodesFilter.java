/*
 * Edge filter over the graph's selection: getBool of an edge is true when its source or its target
 * is selected, and the key must be an Edge.
 */
package app.edgegroup;

import app.data.Accessor;
import app.table.Graph;
import graphlib.base.Edge;

/**
 * Accepts the edges at a selected node.
 */
class ScopeNodesFilter extends Accessor {

	private final Graph graph;
	private final ChannelEdgeRouter outer;

	ScopeNodesFilter(ChannelEdgeRouter outer, Graph graph) {
		this.outer = outer;
		this.graph = graph;
	}

	public boolean getBool(Object key) {
		return graph.isSelected(((Edge) key).source()) || graph.isSelected(((Edge) key).target());
	}
}
