package app.tableui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * The table of an option editor; a click starts editing a value. Escape cancels the edit through
 * its editor, so the option keeps its value.
 */
class ItemTable extends JTable {

    ItemTable(ItemTableModel model) {
        super(model);
        getTableHeader().setReorderingAllowed(false);
        // The table's own Escape removes the editor without cancelling it.
        getActionMap().put("cancel", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                getCellEditor().cancelCellEditing();
            }

            public boolean isEnabled() {
                return isEditing();
            }
        });
    }
}
