/*
 * Adds select-all on focus to the commit behaviour of CommitOnLeaveListener. It skips the
 * select-all when a mouse press came first.
 */
package app.tableui;

import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

/**
 * 表格中输入式编辑 某个值时聚焦 选择全部
 */
class SelectAllOnFocusListener extends CommitOnLeaveListener {

    //owner是指编辑该值的编辑器
    private boolean pressed;
    private final TextCellEditor owner;

    public SelectAllOnFocusListener(TextCellEditor owner) {
        super(owner);
        this.owner = owner;
        this.pressed = false;
    }

    /**
     * The flag is cleared on every focus gain, so one mouse press suppresses at most one
     * select-all.
     */
    public void focusGained(FocusEvent event) {
        if (!this.pressed) {
            TextCellEditor.textField(this.owner).selectAll();
        }

        this.pressed = false;
    }

    public void mousePressed(MouseEvent event) {
        this.pressed = true;
    }
}
