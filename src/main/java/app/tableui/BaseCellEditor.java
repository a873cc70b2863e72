/*
 * Keeps an option editor's registered cells in insertion order and exposes them as its tree
 * children, while subclasses supply the shown component. Enabling walks a cell's whole component
 * tree, visibility touches only its top component, and any property change repaints the editor.
 */
package app.tableui;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An option editor: a group of registered cells shown as one component. It repaints when the
 * Options it is attached to change.
 */
abstract class BaseCellEditor implements ItemGroup, EditorCell, PropertyChangeListener {

    private final List cells;

    BaseCellEditor() {
        // Starts with room for ten cells; the list grows past that as needed.
        this(10);
    }

    BaseCellEditor(int initialCapacity) {
        cells = new ArrayList(initialCapacity);
    }

    void register(Object cell) {
        cells.add(cell);
    }

    void unregisterAll() {
        cells.clear();
    }

    public int childCount() {
        return cells.size();
    }

    public Iterator children() {
        return cells.iterator();
    }

    void applyEnabled(boolean b, EditorCell cell) {
        enable(cell.getComponent(), b);
    }

    /**
     * Recurses so that nested children such as the parts of a composite field take the state too,
     * not just the outer container.
     */
    private static void enable(Component c, boolean b) {
        c.setEnabled(b);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                enable(child, b);
            }
        }
    }

    void applyVisible(boolean v, EditorCell cell) {
        cell.getComponent().setVisible(v);
    }

    void bind(String uiKey, FontBinder binder) {
        binder.apply(uiKey);
    }

    /**
     * Ignores which property changed and repaints the whole component returned by the subclass.
     */
    public void propertyChange(PropertyChangeEvent e) {
        getComponent().repaint();
    }
}
