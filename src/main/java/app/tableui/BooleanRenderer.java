/*
 * Renders the option-name column: a section row shows its section name in bold, and an option row
 * shows the source's label for the entry in plain font. Either row is greyed when the option or
 * the table is disabled. In multi mode an option row is drawn as a check box carrying the same
 * text, ticked and enabled by the option's enabled state.
 */
package app.tableui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Column 1: the option's label from the source (section names in bold), greyed while the option
 * is disabled. In multi mode a check box beside the label shows whether the option applies.
 */
class BooleanRenderer extends DefaultTableCellRenderer {

    private Object source;
    private final boolean multi;
    private final JCheckBox box = new JCheckBox();

    BooleanRenderer(Object source, boolean multi) {
        this.source = source;
        this.multi = multi;
    }

    void setSource(Object source) {
        this.source = source;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
            boolean focus, int row, int column) {
        String text;
        boolean enabled = true;
        if (value instanceof SectionCell) {
            text = ((SectionCell) value).getSection().getName();
        } else {
            // Any value that is not a SectionCell is taken to be an ItemValue, and the source to
            // be an ItemSource, whose label prefers the entry's alias over its name.
            OptionEntry entry = ((ItemValue) value).entry();
            text = ((ItemSource) source).label(entry);
            enabled = entry.isEnabled();
        }
        // Lets the default renderer set the text and the selection or plain colours first, so the
        // font, enabled state and the check box's copied colours build on them.
        super.getTableCellRendererComponent(table, text, selected, focus, row, column);
        setFont(table.getFont().deriveFont(value instanceof SectionCell ? Font.BOLD : Font.PLAIN));
        setEnabled(enabled && table.isEnabled());
        // Section rows never take this branch, so headings stay plain bold labels even in multi
        // mode.
        if (multi && value instanceof ItemValue) {
            box.setText(text);
            box.setSelected(enabled);
            box.setEnabled(enabled);
            // Copies the row colours just set by the superclass, so the box matches selection
            // highlighting.
            box.setBackground(getBackground());
            box.setForeground(getForeground());
            return box;
        }
        return this;
    }
}
