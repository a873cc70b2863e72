/*
 * Builds a separate NodeLayout for each Node key. Position and size are copied from one template
 * layout, and the result gets a vertical offset and the stored port-assignment byte. Other keys
 * get null.
 */
package app.edgegroup;

import app.table.Graph;
import bpmn.layout.internal.NodeLayout;
import graphlib.base.Node;
import graphlib.geom.Point;
import app.data.Accessor;

class NodeLayoutFactory extends Accessor {
	
	private final NodeLayout nodeLayout;
	private final Graph graph;
	private final byte gridPortAssignment;
	private final PortAssigningLayouter outer;

	NodeLayoutFactory(PortAssigningLayouter outer, NodeLayout nodeLayout, Graph graph, byte gridPortAssignment) {
		this.outer = outer;
		this.nodeLayout = nodeLayout;
		this.graph = graph;
		this.gridPortAssignment = gridPortAssignment;
	}
	public Object get(Object key) {
		if (key instanceof Node) {
			Node node = (Node) key;
			// A new object is made on every call, so one node's layout can be changed without
			// touching other nodes or the template.
			NodeLayout result = new NodeLayout();
			result.setX(nodeLayout.getX());
			result.setY(nodeLayout.getY());
			result.setWidth(nodeLayout.getWidth());
			result.setHeight(nodeLayout.getHeight());
			// The offset's y is the template x minus 0.5, times this node's height. For example, x
			// 1.0 and height 40 give (1.0 - 0.5) * 40 = 20.0. The offset's x stays 0.0.
			result.setOffset(new Point(0.0,
					(nodeLayout.getX() - 0.5) * graph.getNodeHeight(node)));
			result.setPortAssignment(gridPortAssignment);
			return result;
		}
		return null;
	}
}
