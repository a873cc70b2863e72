/*
 * Runs the base layout step, then gives the root a low-priority pair rule made of a high-priority
 * top style and a default-priority bottom style. It then walks the root's edges in order,
 * assigning the top style to the targets of the first half of the edges and the bottom style to
 * the rest.
 */
package app.edgegroup;

import graphlib.base.Edge;
import graphlib.base.Node;
import app.util.GraphUtils;
import graphlib.layout.Graph;
import app.layout.rules.LayoutOptions;
import app.layout.rules.PairRule;
import app.layout.rules.Priority;
import app.layout.rules.StyleBuilder;

class SplitEdgeLayout extends LayoutStep {
    
    protected void execute() {
        // Debug mode is read once, before the base step runs. When it is on, the walk stops after
        // the first edge, and that child gets both styles if it falls in the top half.
        boolean singleEdge = LayoutAlgorithm.debugMode;
        super.execute();
        Node root = GraphUtils.getRoot(graph);
        StyleBuilder topAssignment = new StyleBuilder(Priority.HIGH);
        topAssignment.setOption(LayoutOptions.KEY);
        StyleBuilder bottomAssignment = new StyleBuilder();
        bottomAssignment.setOption(LayoutOptions.KEY);
        assign(root, new PairRule(Priority.LOW, topAssignment, bottomAssignment));
        
        // first half of the children goes to the top, the rest to the bottom
        int half = root.degree() / 2;
        graph = (Graph) root.getGraph();
        int index = 0;
        Edge edge = root.getFirstEdge();
        while (edge != null) {
            Node child = edge.target();
            // Half is the root's degree divided by two, rounded down. With degree 5, half is 2, so
            // edges at index 0 and 1 send their targets to the top and edges 2 to 4 send theirs to
            // the bottom. With degree 1, half is 0, so the only child goes to the bottom.
            if (index < half) {
                assignStyle(child, topAssignment);
                if (singleEdge)
                    assignStyle(child, bottomAssignment);
            } else
                assignStyle(child, bottomAssignment);
            index++;
            edge = edge.nextEdge();
            // The break comes after the index and edge have advanced, so debug mode processes
            // exactly one child.
            if (singleEdge)
                break;
        }
    }

}
