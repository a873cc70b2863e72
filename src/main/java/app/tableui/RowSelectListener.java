/*
 * Action for one list entry with a fixed index. It reads the current value before marking that
 * entry selected, then hands the old value and the entry's model value to replaceValue.
 */
package app.tableui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowSelectListener implements ActionListener {

    private final int index;
    private final ListEditor owner;

    RowSelectListener(ListEditor listEditor, int itemIndex) {
        this.owner = listEditor;
        this.index = itemIndex;
    }

    public void actionPerformed(ActionEvent event) {
        Object oldValue = this.owner.currentValue();
        ListEditor.markSelected(this.owner, this.index);
        this.owner.replaceValue(oldValue, ListEditor.model(this.owner).get(this.index));
    }
}
