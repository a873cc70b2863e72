package app.tableui;

import javax.swing.JTable;

/**
 * The table of an option editor; a click starts editing a value.
 */
class ItemTable extends JTable {

    ItemTable(ItemTableModel model) {
        super(model);
        setSurrendersFocusOnKeystroke(true);
        getTableHeader().setReorderingAllowed(false);
    }
}
