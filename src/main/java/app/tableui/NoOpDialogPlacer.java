/*
 * A DialogPlacer whose positionDialog leaves the dialog wherever it already is.
 */
package app.tableui;

import java.awt.Component;

import javax.swing.JDialog;

final class NoOpDialogPlacer implements DialogPlacer {
    NoOpDialogPlacer() {
    }

    public void positionDialog(Component component, JDialog dialog) {
    }
}
