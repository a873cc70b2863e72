/*
 * Edge filter over a node map: getBool of an edge is true when the map's boolean is set for either
 * end node, and the key must be an Edge.
 */
package app.edgegroup;

import app.data.Accessor;
import graphlib.base.Edge;
import graphlib.base.NodeMap;

/**
 * Accepts the edges at a selected node.
 */
class NodeSelectionHandler extends Accessor {

	private final NodeMap nodes;
	private final ParallelEdgesAlgorithm outer;

	NodeSelectionHandler(ParallelEdgesAlgorithm outer, NodeMap nodes) {
		this.outer = outer;
		this.nodes = nodes;
	}

	public boolean getBool(Object key) {
		return nodes.getBool(((Edge) key).source()) || nodes.getBool(((Edge) key).target());
	}
}
