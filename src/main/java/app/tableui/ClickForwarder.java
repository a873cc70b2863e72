/*
 * Turns each mouse click into an ACTION_PERFORMED event with the click's source and a null
 * command, and passes it to the wrapped listener.
 */
package app.tableui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands a mouse click on to an ActionListener.
 */
class ClickForwarder extends MouseAdapter {

    private final ActionListener listener;

    ClickForwarder(ActionListener listener) {
        this.listener = listener;
    }

    public void mouseClicked(MouseEvent e) {
        listener.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));
    }
}
