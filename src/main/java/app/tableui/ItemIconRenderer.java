package app.tableui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Column 0: the expand icon on section headings (drawn on the grid colour), a blank icon on options.
 */
class ItemIconRenderer extends DefaultTableCellRenderer {

    private final Color gridColor;

    ItemIconRenderer(Color gridColor) {
        this.gridColor = gridColor;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
            boolean focus, int row, int column) {
        super.getTableCellRendererComponent(table, null, selected, false, row, column);
        boolean heading = value instanceof SectionCell;
        setIcon(heading ? ItemTableEditor.getExpandIcon() : ItemTableEditor.getBlankIcon());
        if (heading && !selected) {
            setBackground(gridColor);
        }
        return this;
    }
}
