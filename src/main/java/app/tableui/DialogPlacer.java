package app.tableui;

import java.awt.Component;

import javax.swing.JDialog;

/**
 * Positions a dialog relative to a component.
 */
interface DialogPlacer {

    void positionDialog(Component component, JDialog dialog);
}
