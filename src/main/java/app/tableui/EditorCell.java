package app.tableui;

import javax.swing.JComponent;

/**
 * Anything that shows itself as one component: an option editor, or the editor of one value.
 */
public interface EditorCell {

    JComponent getComponent();
}
