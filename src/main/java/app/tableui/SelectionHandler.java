package app.tableui;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the selected option's description, read from the Options' reader under describe(item)
 * (the name with its section's prefix, as the tabbed editor sets it), else under the bare name.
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
            OptionEntry entry = ((ItemValue) cell).entry();
            text = options.getReader().getText(ItemTableEditor.describe(entry));
            if (text == null) {
                text = options.getReader().getText(entry.getName());
            }
        }
        ItemTableEditor.setHtmlOf(editor, text);
    }
}
