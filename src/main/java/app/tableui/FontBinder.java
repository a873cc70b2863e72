package app.tableui;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Gives a table the font named under a UIManager key, keeping the table's style and size.
 */
class FontBinder {

    private final JTable table;

    FontBinder(JTable table) {
        this.table = table;
    }

    void apply(String uiKey) {
        String name = UIManager.getString(uiKey);
        if (name != null) {
            Font f = table.getFont();
            table.setFont(new Font(name, f.getStyle(), f.getSize()));
        }
    }
}
