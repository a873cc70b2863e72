/*
 * Maps a node key to the label MALE, FEMALE or FAMILY by comparing the node's fill colour with the
 * colours stored under three option keys. Any other colour yields null.
 */
package app.edgegroup;

import app.tableui.Options;
import app.table.Graph;
import graphlib.base.Node;
import app.data.Accessor;

import java.awt.Color;

/*
 * gender labels, derived from the node's fill colour
 */
class GenderLabelProvider extends Accessor {
	
	private final Graph graph;
	private final Options options;
	private final GenderLayouter outer;

	GenderLabelProvider(GenderLayouter outer, Graph graph, Options options) {
		this.outer = outer;
		this.graph = graph;
		this.options = options;
	}

	public Object get(Object key) {
		Color color = graph.getNodeStyle((Node) key).getFillColor();
		// The colours are checked in this order, so if two option colours are equal the earlier
		// label wins. A node with no fill colour falls through to null.
		if (color != null && color.equals(options.getColor("MALE_COLOR")))
			return "MALE";
		if (color != null && color.equals(options.getColor("FEMALE_COLOR")))
			return "FEMALE";
		if (color != null && color.equals(options.getColor("FAMILY_COLOR")))
			return "FAMILY";
		return null;
	}

}
