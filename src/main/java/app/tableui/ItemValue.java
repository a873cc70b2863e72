package app.tableui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The table row of one option. It listens to its entry and refreshes the table when the entry's
 * value or enabled state changes.
 */
class ItemValue implements ItemLeaf, PropertyChangeListener {

    private final OptionEntry entry;
    ItemTableModel model;

    private ItemValue(OptionEntry entry) {
        this.entry = entry;
    }

    static ItemValue of(OptionEntry entry) {
        return new ItemValue(entry);
    }

    OptionEntry entry() {
        return entry;
    }

    public Visitor visitor() {
        return leaf -> entry.detach(this);
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (model != null) {
            model.rowsChanged();
        }
    }
}
