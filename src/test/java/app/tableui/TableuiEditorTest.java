/*
 * Drives the Swing option editor built from a layout module's Options. It checks the three-column
 * table with section header rows, the tabbed editor that shows one tab per section, and the
 * description pane that follows the selected row. It also checks how edited text is committed,
 * refused or cancelled, how an enum choice enables a bound entry, and the split layouts. Finally
 * it checks how the anchor component for popups is chosen. Rows are found by scanning column 2 for
 * ItemValue cells, so the tests do not depend on fixed positions.
 */
package app.tableui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

class TableuiEditorTest {

    /** The options of a module as the host gets them: two sections, a bound strength and a reader. */
    private static Options module() {
        return new app.edgegroup.BalloonLayouter().getOptions();
    }

    /**
     * A null settings map gives the editor its default layout and policy.
     */
    private static ItemTableEditor editor(Options o, Map settings) {
        return new ItemTableEditor(o, new ItemSource(), settings);
    }

    /**
     * Section header rows do not hold an ItemValue in column 2, so they are skipped; -1 means no
     * row holds that option.
     */
    private static int row(JTable table, String name) {
        for (int r = 0; r < table.getRowCount(); r++) {
            Object cell = table.getValueAt(r, 2);
            if (cell instanceof ItemValue && ((ItemValue) cell).entry().getName().equals(name)) {
                return r;
            }
        }
        return -1;
    }

    private static Component edit(JTable table, String name) {
        // Starting an edit must succeed, otherwise the test fails with the option name as its
        // message; the component that comes back depends on the option's type.
        assertTrue(table.editCellAt(row(table, name), 2), name);
        return table.getEditorComponent();
    }

    @Test
    void editorShowsSectionRowsWithTheirOptionsAndTabsPerSection() {
        ItemTableEditor ed = editor(module(), null);
        JTable table = ItemTableEditor.tableOf(ed);
        // Sixteen rows means option rows plus section header rows, with the first section,
        // GENERAL, at row 0 and its first option at row 2.
        assertEquals(16, table.getRowCount());
        assertEquals(3, table.getColumnCount());
        assertEquals("GENERAL", ((SectionCell) table.getValueAt(0, 1)).getSection().getName());
        assertEquals(2, row(table, "ROUTING_STYLE_FOR_NON_TREE_EDGES"));
        assertEquals(14, row(table, "INTEGRATED_EDGE_LABELING"));
        // Column 1 of an option row renders the option's key as the label text.
        Component name = table.getCellRenderer(2, 1).getTableCellRendererComponent(table, table.getValueAt(2, 1), false, false, 2, 1);
        assertEquals("ROUTING_STYLE_FOR_NON_TREE_EDGES", ((JLabel) name).getText());

        JTabbedPane tabs = (JTabbedPane) new ItemSource().createTabbedEditor(module()).getComponent();
        assertEquals(2, tabs.getTabCount());
        assertEquals("LABELING", tabs.getTitleAt(1));
        Options flat = new Options("flat");
        flat.addBool("A", true);
        // An Options object with no sections is shown without tabs and as a single row, because no
        // header row is added.
        assertFalse(new ItemSource().createTabbedEditor(flat).getComponent() instanceof JTabbedPane);
        assertEquals(1, ItemTableEditor.tableOf(editor(flat, null)).getRowCount());
    }

    @Test
    void selectingAnOptionShowsItsDescriptionInTheTabAndThenInTheTable() {
        Options o = module();
        // Tab 0 holds its own table, which lists only that section's options, so ROOT_NODE_POLICY
        // is at row 0 there.
        Component tab = ((JTabbedPane) new ItemSource().createTabbedEditor(o).getComponent()).getComponentAt(0);
        JTable tabTable = find(tab, JTable.class);
        assertEquals(0, row(tabTable, "ROOT_NODE_POLICY"));
        tabTable.setRowSelectionInterval(row(tabTable, "PREFERRED_CHILD_WEDGE"), row(tabTable, "PREFERRED_CHILD_WEDGE"));
        assertTrue(find(tab, JEditorPane.class).getText().contains("Preferred angle"));

        ItemTableEditor ed = editor(o, null);
        JTable table = ItemTableEditor.tableOf(ed);
        JEditorPane pane = find(ed.getComponent(), JEditorPane.class);
        table.setRowSelectionInterval(row(table, "PREFERRED_CHILD_WEDGE"), row(table, "PREFERRED_CHILD_WEDGE"));
        assertTrue(pane.getText().contains("Preferred angle"), pane.getText());
        // Selecting the section header row replaces the description of the previous selection.
        table.setRowSelectionInterval(0, 0);
        assertFalse(pane.getText().contains("Preferred angle"));
    }

    /**
     * Depth-first search that returns c itself when it matches, otherwise the first match among
     * its descendants, or null.
     */
    private static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void committedTextLandsInOptionsAndOutOfRangeIsRefused() {
        Options o = module();
        JTable table = ItemTableEditor.tableOf(editor(o, null));
        JTextField field = (JTextField) edit(table, "PREFERRED_CHILD_WEDGE");
        field.setText("45");
        // stopCellEditing returns true only when the text is accepted and written to the Options.
        assertTrue(table.getCellEditor().stopCellEditing());
        assertEquals(45, o.getInt("PREFERRED_CHILD_WEDGE"));
        field = (JTextField) edit(table, "PREFERRED_CHILD_WEDGE");
        field.setText("400");
        // 400 lies outside the option's range, so the commit is refused, the stored value stays 45
        // and the field is reset to the stored text.
        assertFalse(table.getCellEditor().stopCellEditing());
        assertEquals(45, o.getInt("PREFERRED_CHILD_WEDGE"));
        assertEquals("45", field.getText());
    }

    @Test
    void escapeStoresNothingAndARefusedEnterKeepsEditing() {
        Options o = module();
        JTable table = ItemTableEditor.tableOf(editor(o, null));
        JTextField field = (JTextField) edit(table, "MINIMAL_EDGE_LENGTH");
        field.setText("77");
        // The cancel action is fired before focus is lost, so the later focus loss must not commit
        // "77"; the default of 40 survives.
        table.getActionMap().get("cancel").actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "cancel"));
        for (FocusListener l : field.getFocusListeners()) {
            l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        }
        assertFalse(table.isEditing());
        assertEquals(40, o.getInt("MINIMAL_EDGE_LENGTH"));

        field = (JTextField) edit(table, "PREFERRED_ROOT_WEDGE");
        field.setText("999");
        // Enter is delivered straight to the field's key listeners; for the refused value 999 the
        // key is consumed and 360 stays stored.
        KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
        for (KeyListener l : field.getKeyListeners()) {
            l.keyPressed(enter);
        }
        assertTrue(enter.isConsumed());
        assertEquals(360, o.getInt("PREFERRED_ROOT_WEDGE"));
    }

    @Test
    void choosingAnEnumValueEnablesTheBoundEntry() {
        Options o = module();
        JTable table = ItemTableEditor.tableOf(editor(o, null));
        int strength = row(table, "EDGE_BUNDLING_STRENGTH");
        // The bundling strength is disabled under the initial routing style, so its cell can be
        // neither edited nor opened.
        assertFalse(table.isCellEditable(strength, 2));
        assertFalse(table.editCellAt(strength, 2));
        JButton button = (JButton) edit(table, "ROUTING_STYLE_FOR_NON_TREE_EDGES");
        ((JMenuItem) button.getComponentPopupMenu().getComponent(3)).doClick();
        assertEquals("ROUTE_BUNDLED", o.getString("ROUTING_STYLE_FOR_NON_TREE_EDGES"));
        assertFalse(table.isEditing());
        assertTrue(table.isCellEditable(strength, 2));
        // Changing the option directly, without the table, disables the bound strength again, so
        // editability follows the stored value.
        o.set("ROUTING_STYLE_FOR_NON_TREE_EDGES", "ROUTE_ORGANIC");
        assertFalse(table.isCellEditable(strength, 2));
    }

    @Test
    void splitOrientationFollowsTheLayout() {
        assertEquals(JSplitPane.VERTICAL_SPLIT, split(EditorLayout.HTML_TOP).getOrientation());
        assertEquals(JSplitPane.HORIZONTAL_SPLIT, split(EditorLayout.TABLE_LEFT).getOrientation());
        // With TABLE_ONLY the editor's first child is not a split pane, because there is no
        // description pane to split against.
        assertFalse(editor(module(), settings(ItemSource.LAYOUT_SETTING, EditorLayout.TABLE_ONLY)).getComponent().getComponent(0) instanceof JSplitPane);
    }

    private static JSplitPane split(EditorLayout layout) {
        return (JSplitPane) editor(module(), settings(ItemSource.LAYOUT_SETTING, layout)).getComponent().getComponent(0);
    }

    private static Map settings(String key, Object value) {
        Map m = new HashMap();
        m.put(key, value);
        return m;
    }

    @Test
    void windowPolicyIsLookedUpOnTheItemThenTheEditorThenTheOptions() {
        Options o = module();
        OptionEntry item = o.entry("PREFERRED_CHILD_WEDGE");
        JLabel anchor = new JLabel();
        // The editor-wide setting is COMPONENT, which resolves to the table as long as the item
        // has no policy of its own.
        ItemTableEditor ed = editor(o, settings(ItemSource.POLICY_SETTING, WindowLocation.COMPONENT));
        JTable table = ItemTableEditor.tableOf(ed);
        assertSame(table, WindowLocation.resolveAnchor(item, table, anchor));
        // An item attribute overrides the editor setting: EDITING_CELL resolves to the editor's
        // component.
        item.setAttribute(ItemSource.POLICY_SETTING, WindowLocation.EDITING_CELL);
        assertSame(ed.getComponent(), WindowLocation.resolveAnchor(item, table, anchor));
        item.setAttribute(ItemSource.POLICY_SETTING, WindowLocation.ROW_CELL);
        item.setAttribute(ItemSource.COMPONENT_SETTING, anchor);
        // ROW_CELL uses the component stored on the item under COMPONENT_SETTING, so the anchor
        // argument may be null.
        assertSame(anchor, WindowLocation.resolveAnchor(item, table, null));
        item.setAttribute(ItemSource.POLICY_SETTING, "not a policy");
        // A value that is not a WindowLocation yields no anchor at all.
        assertNull(WindowLocation.resolveAnchor(item, new JTable(), anchor));
    }
}
