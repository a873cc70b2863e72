/*
 * Accepts a node key when the table Graph reports it as selected. The key is cast to Node, so a
 * key of any other type throws.
 */
package app.edgegroup;

import app.table.Graph;
import graphlib.base.Node;
import app.data.Accessor;

class NodeVisibleFilter extends Accessor {
	
	private final Graph graph;
	private final PolylineEdgeRouter outer;

	NodeVisibleFilter(PolylineEdgeRouter outer, Graph graph) {
		this.outer = outer;
		this.graph = graph;
	}

	public boolean getBool(Object key) {
		return graph.isSelected((Node) key);
	}

}
