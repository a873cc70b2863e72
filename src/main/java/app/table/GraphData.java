package app.table;

import javax.swing.JComponent;

/**
 * The view of a graph: the component that shows it, with its size and visible rectangle.
 */
public class GraphData extends JComponent {
}
