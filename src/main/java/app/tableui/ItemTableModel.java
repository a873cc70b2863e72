package app.tableui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Rows of an option editor: each registered cell, a section heading followed by its options.
 * Every column holds the row object; only the value column of an enabled option is editable.
 */
class ItemTableModel extends AbstractTableModel {

    private static final String[] COLUMNS = {"", "Option", "Value"};
    private final ItemTableEditor editor;
    private final List rows = new ArrayList();

    ItemTableModel(ItemTableEditor editor) {
        this.editor = editor;
        collectRows();
    }

    ItemTableEditor getEditor() {
        return editor;
    }

    private void collectRows() {
        rows.clear();
        for (Iterator it = editor.children(); it.hasNext();) {
            Object cell = it.next();
            addRow(cell);
            if (cell instanceof SectionCell) {
                for (Iterator values = ((SectionCell) cell).children(); values.hasNext();) {
                    addRow(values.next());
                }
            }
        }
    }

    private void addRow(Object cell) {
        rows.add(cell);
        if (cell instanceof ItemValue) {
            ((ItemValue) cell).model = this;
        }
    }

    public void fireTableDataChanged() {
        collectRows();
        super.fireTableDataChanged();
    }

    /** Repaints all rows, keeping the selection and a running edit. */
    void rowsChanged() {
        if (!rows.isEmpty()) {
            fireTableRowsUpdated(0, rows.size() - 1);
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row);
    }

    public boolean isCellEditable(int row, int column) {
        return column == 2 && rows.get(row) instanceof ItemValue && ((ItemValue) rows.get(row)).entry().isEnabled();
    }
}
