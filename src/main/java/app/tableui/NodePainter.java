package app.tableui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel holding an option editor's table and description pane.
 */
class NodePainter extends JPanel {

    NodePainter(LayoutManager layout) {
        super(layout);
    }
}
