/*
 * A plain enabled switch, true by default, that lets a listener be turned off without removing it.
 */
package app.tableui;

class EnabledHolder {

    private boolean enabled = true;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }
}
