/*
 * Runs the base layout step, then assigns the root node a UniformPort style under the layout
 * option key, with its count set to one.
 */
package app.edgegroup;

import app.util.GraphUtils;
import app.layout.rules.UniformPort;
import app.layout.rules.LayoutOptions;

class UniformLayoutStep extends LayoutStep {
    
    protected void execute() {
        super.execute();
        UniformPort port = new UniformPort();
        port.setOption(LayoutOptions.KEY);
        port.setCount(1);
        assignStyle(GraphUtils.getRoot(graph), port);
    }

}
