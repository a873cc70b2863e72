/*
 * Renders the value column. Each option row is drawn with the component put for its entry, a check
 * box ticked for a TRUE value or a label showing the value as text. The component is greyed when
 * the option or the table is disabled. A section heading row uses one shared empty label in the
 * grid colour. Components are reused across rows and refreshed on every call.
 */
package app.tableui;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Column 2: each option's value in the component put for it (a check box or a label), greyed while
 * the option is disabled. Section headings show an empty cell in the grid colour.
 */
class ItemValueRenderer implements TableCellRenderer {

    private final Color gridColor;
    /**
     * Maps each entry to its component; clear drops them all, so they must be put again before
     * rows render.
     */
    private final Map components = new HashMap();
    private final JLabel heading = new JLabel();

    ItemValueRenderer(Color gridColor) {
        this.gridColor = gridColor;
        heading.setOpaque(true);
    }

    void put(OptionEntry entry, Object rendererValue) {
        components.put(entry, rendererValue);
    }

    void clear() {
        components.clear();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
            boolean focus, int row, int column) {
        // Non-option rows fall through to the shared heading label.
        JComponent c = heading;
        if (value instanceof ItemValue) {
            OptionEntry entry = ((ItemValue) value).entry();
            c = (JComponent) components.get(entry);
            // Any component that is not a button is treated as a label; String.valueOf makes a
            // null value show as "null".
            if (c instanceof AbstractButton) {
                ((AbstractButton) c).setSelected(Boolean.TRUE.equals(entry.getValue()));
            } else {
                ((JLabel) c).setText(String.valueOf(entry.getValue()));
            }
            c.setEnabled(entry.isEnabled() && table.isEnabled());
        }
        // Forces opaque so the backgrounds chosen below are actually filled.
        c.setOpaque(true);
        // Selection colours win; otherwise the heading takes the grid colour and option components
        // the table background.
        c.setBackground(selected ? table.getSelectionBackground() : c == heading ? gridColor : table.getBackground());
        c.setForeground(selected ? table.getSelectionForeground() : table.getForeground());
        c.setFont(table.getFont());
        return c;
    }
}
