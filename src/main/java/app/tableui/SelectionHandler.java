package app.tableui;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the selected option's description, read from the Options' reader under describe(item).
 */
class SelectionHandler implements ListSelectionListener {

    private final ItemTableEditor editor;

    SelectionHandler(ItemTableEditor editor) {
        this.editor = editor;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        JTable table = ItemTableEditor.tableOf(editor);
        int row = table.getSelectedRow();
        Object cell = row < 0 ? null : ItemTableEditor.modelOf(editor).getValueAt(row, 0);
        Options options = editor.getDefinition();
        String text = null;
        if (cell instanceof ItemValue && options != null && options.getReader() != null) {
            text = options.getReader().getText(ItemTableEditor.describe(((ItemValue) cell).entry()));
        }
        ItemTableEditor.setHtmlOf(editor, text);
    }
}
