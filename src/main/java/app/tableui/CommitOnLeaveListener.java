/*
 * Commits a text cell's value when its editor loses focus for good or when Enter is pressed with
 * no modifiers, acting as one object that serves as focus, key and mouse listener for a
 * TextCellEditor. The inherited enabled switch gates both paths. The focus path is also skipped
 * while the owner reports itself locked. A failed commit on Enter leaves the edit open.
 */
package app.tableui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class CommitOnLeaveListener extends EnabledHolder implements FocusListener,
        KeyListener, MouseListener {

    private final TextCellEditor owner;

    CommitOnLeaveListener(TextCellEditor owner) {
        this.owner = owner;
    }

    public void focusGained(FocusEvent event) {
    }

    /**
     * Temporary focus loss, such as another window activating or a popup opening, is ignored so
     * the edit stays open. After the commit the caret goes back to position 0, which scrolls the
     * field to the start of its text.
     */
    public void focusLost(FocusEvent event) {
        if (this.isEnabled() && !this.owner.isLocked()
                && !event.isTemporary()) {
            TextCellEditor.committer(this.owner).commit(
                    TextCellEditor.committer(this.owner).getCell(), (byte) 1);
            TextCellEditor.textField(this.owner).setCaretPosition(0);
        }

    }

    public void keyPressed(KeyEvent event) {
        // Any modifier, such as Shift or Ctrl, skips the commit.
        if (this.isEnabled() && KeyEvent.VK_ENTER == event.getKeyCode()
                && 0 == event.getModifiers()) {
            if (!TextCellEditor.committer(this.owner).commit(
                    TextCellEditor.committer(this.owner).getCell(), (byte) 1)) {
                // A refused value keeps the edit going: the table does not see this Enter.
                event.consume();
            }
        }

    }

    public void keyReleased(KeyEvent event) {
    }

    public void keyTyped(KeyEvent event) {
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
    }
}
