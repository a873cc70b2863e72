package app.tableui;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Edits an int, double or text option in a text field that commits on focus loss and Enter and
 * selects all on keyboard focus. A text option also gets a "..." button opening a larger editor.
 * A value the option refuses is not committed; the field shows the option's value again.
 */
class TextCellEditor implements EditorCell {

    private final OptionEntry entry;
    private final JTextField field = new JTextField();
    private final JComponent component;
    private final SelectAllOnFocusListener listener;

    TextCellEditor(OptionEntry entry, boolean ellipsis) {
        this.entry = entry;
        listener = new SelectAllOnFocusListener(this);
        field.addFocusListener(listener);
        field.addKeyListener(listener);
        field.addMouseListener(listener);
        if (ellipsis) {
            EllipsisPanel panel = new EllipsisPanel(field);
            panel.addButtonListener(this::editInDialog);
            component = panel;
        } else {
            component = field;
        }
    }

    static TextCellEditor committer(TextCellEditor editor) {
        return editor;
    }

    static JTextField textField(TextCellEditor editor) {
        return editor.field;
    }

    boolean isLocked() {
        return !entry.isEnabled();
    }

    OptionEntry getCell() {
        return entry;
    }

    /** Sets the field's text on the cell; returns false when the cell refuses it. */
    boolean commit(OptionEntry cell, byte reason) {
        try {
            cell.setValue(field.getText());
            return true;
        } catch (IllegalArgumentException ex) {
            field.setText(String.valueOf(cell.getValue()));
            return false;
        }
    }

    /** Ends the edit without a commit: the focus loss that follows it commits nothing. */
    void cancel() {
        listener.setEnabled(false);
    }

    public JComponent getComponent() {
        listener.setEnabled(true);
        field.setText(String.valueOf(entry.getValue()));
        // A key typed into the selected row (the table keeps the focus) replaces the whole value.
        field.selectAll();
        component.setEnabled(entry.isEnabled());
        return component;
    }

    private void editInDialog(ActionEvent e) {
        JTextArea area = new JTextArea(field.getText(), 8, 40);
        JOptionPane pane = new JOptionPane(new JScrollPane(area), JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = pane.createDialog(field, entry.getName());
        WindowLocation.place(entry, (JTable) SwingUtilities.getAncestorOfClass(JTable.class, field), dialog);
        dialog.setVisible(true);
        if (Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue())) {
            field.setText(area.getText());
            commit(entry, (byte) 1);
        }
    }
}
