package app.tableui;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Column 2: edits each option with the editor put for it. Edits land in the Options at once;
 * stopping refuses (keeps editing) while a text editor holds a value its option refuses, and
 * cancelling (Escape) leaves the option's value as it was.
 */
class ValueCellEditor extends AbstractCellEditor implements TableCellEditor {

    private Map values;
    private final Map editors = new HashMap();
    private EditorCell current;

    ValueCellEditor(Map values) {
        this.values = values;
    }

    Map getValues() {
        return values;
    }

    void setValues(Map values) {
        this.values = values;
    }

    void reset() {
        editors.clear();
    }

    void put(OptionEntry entry, Object editorValue) {
        editors.put(entry, editorValue);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean selected,
            int row, int column) {
        current = (EditorCell) editors.get(((ItemValue) value).entry());
        return current.getComponent();
    }

    public Object getCellEditorValue() {
        return null;
    }

    public boolean stopCellEditing() {
        if (current instanceof TextCellEditor) {
            TextCellEditor text = (TextCellEditor) current;
            if (!text.commit(text.getCell(), (byte) 0)) {
                return false;
            }
        }
        return super.stopCellEditing();
    }

    public void cancelCellEditing() {
        if (current instanceof TextCellEditor) {
            ((TextCellEditor) current).cancel();
        }
        super.cancelCellEditing();
    }
}
