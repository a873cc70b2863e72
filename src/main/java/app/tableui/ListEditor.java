/*
 * Edits an enum option through a left-aligned button that shows the option's value and opens a
 * popup of radio items, one per value. Each item gets a RowSelectListener built with this editor
 * and the item's index. replaceValue writes a new value to the option, refreshes the button text
 * and ends the table's edit. getComponent refreshes the text and checks the item at the option's
 * index.
 */
package app.tableui;

import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Edits an enum option: a button showing the value opens its popup list of values; choosing one sets it
 * on the option and ends the table's edit.
 */
class ListEditor implements EditorCell {

    private final EnumOption entry;
    private final List model;
    private final JPopupMenu menu = new JPopupMenu();
    private final JButton button = new JButton();

    ListEditor(EnumOption entry) {
        this.entry = entry;
        // Menu item i is built from model element i, so option indices, model indices and menu
        // component indices all match.
        this.model = Arrays.asList(entry.getValues());
        // The group keeps at most one radio item checked at a time.
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < model.size(); i++) {
            JMenuItem item = new JRadioButtonMenuItem((String) model.get(i));
            item.addActionListener(new RowSelectListener(this, i));
            group.add(item);
            menu.add(item);
        }
        button.setHorizontalAlignment(SwingConstants.LEFT);
        button.setComponentPopupMenu(menu);
        // Opens the menu just below the button, at y equal to the button's height.
        button.addActionListener(e -> menu.show(button, 0, button.getHeight()));
    }

    Object currentValue() {
        return entry.getValue();
    }

    static void markSelected(ListEditor editor, int index) {
        ((JMenuItem) editor.menu.getComponent(index)).setSelected(true);
    }

    static List model(ListEditor editor) {
        return editor.model;
    }

    void replaceValue(Object oldValue, Object newValue) {
        if (!newValue.equals(oldValue)) {
            entry.setValue(newValue);
        }
        button.setText(String.valueOf(entry.getValue()));
        // The lookup finds a table only while the button sits inside one, so a button outside any
        // table updates its text without stopping an edit.
        JTable table = (JTable) SwingUtilities.getAncestorOfClass(JTable.class, button);
        if (table != null && table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    public JComponent getComponent() {
        button.setText(String.valueOf(entry.getValue()));
        // Relies on the menu holding only the radio items, in model order.
        markSelected(this, entry.getIndex());
        return button;
    }
}
