package app.tableui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Creates the editors of an {@link Options} set and the parts of their rows. The settings map
 * given to an editor may hold, under the *_SETTING keys, an {@link EditorLayout}, a Boolean
 * (multi mode), an {@link ItemStyle}, a {@link WindowLocation} policy and a Component for
 * ROW_CELL placement.
 */
public class ItemSource implements EditorFactory {

    /** Entry attribute: the label shown instead of the option's name. */
    public static final String ALIAS_KEY = "ItemSource.alias";
    public static final String BASE_KEY = "ItemSource.base";
    public static final String LAYOUT_SETTING = "ItemSource.layout";
    public static final String MULTI_SETTING = "ItemSource.multi";
    public static final String STYLE_SETTING = "ItemSource.style";
    public static final String COMPONENT_SETTING = "ItemSource.component";
    public static final String POLICY_SETTING = "ItemSource.policy";

    public static ItemStyle newStyle() {
        return new ItemStyle();
    }

    /** The editor with one tab per section (a lone unnamed section shown without tabs). */
    public EditorCell createTabbedEditor(Options options) {
        return new CompositeCellEditor(options, this);
    }

    public EditorCell editorFor(Section section) {
        return new ItemTableEditor(new Options(section), this);
    }

    public TabContext newTabContext() {
        return new TabContext();
    }

    Object getSource() {
        return this;
    }

    String label(OptionEntry entry) {
        Object alias = entry.getSetting(ALIAS_KEY);
        return alias instanceof String ? (String) alias : entry.getName();
    }

    Object rendererValue(OptionEntry entry) {
        return entry.getValue() instanceof Boolean ? new JCheckBox() : new JLabel();
    }

    Object editorValue(OptionEntry entry) {
        if (entry instanceof EnumOption) {
            return new ListEditor((EnumOption) entry);
        }
        if (entry.getValue() instanceof Boolean) {
            JCheckBox box = new JCheckBox();
            box.addActionListener(e -> entry.setValue(Boolean.valueOf(box.isSelected())));
            return (EditorCell) () -> {
                box.setSelected(Boolean.TRUE.equals(entry.getValue()));
                return box;
            };
        }
        return new TextCellEditor(entry, entry.getValue() instanceof String);
    }

    /** Shows the options in a modal dialog centred on the screen; returns whether OK was pressed. */
    public static boolean showDialog(Options options) {
        return showDialog(null, options, null);
    }

    /**
     * Shows the options in a modal dialog placed by the WindowLocation policy (the first option's
     * setting, the settings, then the Options' setting, else PARENT_WINDOW). Edits land in the
     * options at once; Cancel restores the values they had. Returns whether OK was pressed.
     */
    public static boolean showDialog(JComponent parent, Options options, Map settings) {
        List entries = new ArrayList();
        List values = new ArrayList();
        for (int i = 0; i < options.sectionCount(); i++) {
            for (int j = 0; j < options.getSection(i).size(); j++) {
                entries.add(options.getSection(i).getItem(j));
                values.add(options.getSection(i).getItem(j).getValue());
            }
        }
        ItemTableEditor editor = new ItemTableEditor(options, new ItemSource(), settings);
        JTable table = ItemTableEditor.tableOf(editor);
        JOptionPane pane = new JOptionPane(editor.getComponent(), JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = pane.createDialog(parent, options.getTitle());
        dialog.setResizable(true);
        OptionEntry first = (OptionEntry) entries.get(0);
        WindowLocation policy = WindowLocation.lookupPolicy(first, table);
        // ROW_CELL finds its anchor through the table's settings, as the "..." dialog does; the
        // other policies place the dialog against the parent.
        policy.placeWindow(first, policy == WindowLocation.ROW_CELL ? table : parent, dialog);
        dialog.setVisible(true);
        if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
            editor.cancelEditing();
        }
        dialog.dispose();
        boolean ok = Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue());
        if (!ok) {
            for (int i = 0; i < entries.size(); i++) {
                ((OptionEntry) entries.get(i)).setValue(values.get(i));
            }
        }
        return ok;
    }
}
