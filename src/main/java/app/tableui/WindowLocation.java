/*
 * Placement policies for windows opened from an option, held as five fixed instances told apart by
 * kind. place and resolveAnchor first choose a policy through lookupSetting, defaulting to
 * PARENT_WINDOW. placeWindow then moves the window, while resolveAnchor returns the component the
 * same policy would use as an anchor. ROW_CELL finds its component under COMPONENT_SETTING, using
 * the same lookup chain.
 */
package app.tableui;

import app.table.HashKey;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public final class WindowLocation {
    public static final WindowLocation CENTER_SCREEN;
    public static final WindowLocation PARENT_WINDOW;
    public static final WindowLocation EDITING_CELL;
    public static final WindowLocation ROW_CELL;
    public static final WindowLocation COMPONENT;
    /**
     * Set from 0 to 4 in the order of the constants; the switch statements below match on it.
     */
    private final int kind;
    private static final long keySeed = HashKey.create(-5696138970103186792L, -4923133363316047797L, null).update(217408761211911L);

    static {
        CENTER_SCREEN = new WindowLocation(0);
        PARENT_WINDOW = new WindowLocation(1);
        EDITING_CELL = new WindowLocation(2);
        ROW_CELL = new WindowLocation(3);
        COMPONENT = new WindowLocation(4);
    }

    private WindowLocation(int value) {
        this.kind = value;
    }

    void placeWindow(OptionEntry item, JComponent component,
            Window window) {
        boolean stop = OptionEntry.flag;
        // A kind the private constructor cannot produce falls to centring on the screen. When
        // OptionEntry.flag is set, each case falls through to the later cases.
        switch (this.kind) {
            case 0:
                centerOnScreen(window);
                if (!stop) {
                    return;
                }
            case 1:
                centerOverAncestor(component, window);
                if (!stop) {
                    return;
                }
            case 2:
                // Centres the window over the ItemTableEditor component behind a JTable. A null
                // result makes setLocationRelativeTo centre the window on the screen.
                window.setLocationRelativeTo(findEditorComponent(component));
                if (!stop) {
                    return;
                }
            case 3:
                centerOverCell(item, component, window);
                if (!stop) {
                    return;
                }
            case 4:
                window.setLocationRelativeTo(component);
                if (!stop) {
                    return;
                }
            default:
                centerOnScreen(window);
        }
    }

    /**
     * Centres the window horizontally and places it at one third of the spare height. A 400x300
     * window on a 1920x1080 screen goes to (760, 260). A window larger than the screen is pinned
     * to 0 on that axis.
     */
    private static void centerOnScreen(Window window) {
        Dimension windowSize = window.getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int spareWidth = screenSize.width - windowSize.width;
        int x = spareWidth > 0 ? spareWidth / 2 : 0;
        int spareHeight = screenSize.height - windowSize.height;
        int y = spareHeight > 0 ? spareHeight / 3 : 0;
        window.setLocation(x, y);
    }

    private static void centerOverAncestor(JComponent component, Window window) {
        // A null component centres the window on the screen. Otherwise the window is centred on
        // the component's window, which is null for a component outside any window and then also
        // centres on the screen.
        if (component == null) {
            window.setLocationRelativeTo(null);
            if (!OptionEntry.flag) {
                return;
            }
        }
        window.setLocationRelativeTo(SwingUtilities
                .getWindowAncestor(component));
    }

    private static Component findEditorComponent(JComponent component) {
        // Resolves only for a JTable whose model is an ItemTableModel; any other component gives
        // null.
        if (component instanceof JTable) {
            TableModel model = ((JTable) component).getModel();
            if (model instanceof ItemTableModel) {
                return ((ItemTableModel) model).getEditor().getComponent();
            }
        }

        return null;
    }

    private static void centerOverCell(OptionEntry item,
            JComponent component, Window window) {
        window.setLocationRelativeTo(resolveCell(item, component));
    }

    static void place(OptionEntry item, JComponent component, Window window) {
        lookupPolicy(item, component).placeWindow(item, component, window);
    }

    /**
     * Makes the same choice as placeWindow without moving anything. CENTER_SCREEN gives null and
     * COMPONENT gives the component itself.
     */
    static Component resolveAnchor(OptionEntry item, JComponent component,
            JComponent fallback) {
        switch (lookupPolicy(item, component).kind) {
            case 0:
                return null;
            case 1:
                return component == null ? null : SwingUtilities
                        .getWindowAncestor(component);
            case 2:
                return findEditorComponent(component);
            case 3:
                return resolveCell(item, component);
            case 4:
                return component;
            default:
                return fallback;
        }
    }

    /**
     * Gives null when no level of the lookup holds a Component.
     */
    private static Component resolveCell(OptionEntry item,
            JComponent component) {
        long key = keySeed ^ 0x4d1128e80f3eL;
        return (Component) lookupSetting(item,
                component,
                ItemSource.COMPONENT_SETTING,
                Component.class, null);
    }

    static WindowLocation lookupPolicy(OptionEntry item,
            JComponent component) {
        long key = keySeed ^ 0xb3228830b63L;
        return (WindowLocation) lookupSetting(
                item, component, ItemSource.POLICY_SETTING,
                WindowLocation.class, PARENT_WINDOW);
    }

    /**
     * Looks in the item's own setting first, then in the editor values and definition of the
     * ItemTableEditor behind a JTable, and finally returns defValue. A value of the wrong type at
     * any level is skipped, not rejected; for example, the String "ROW_CELL" as POLICY_SETTING is
     * ignored. item must be non-null.
     */
    private static Object lookupSetting(OptionEntry item,
            JComponent component, String key, Class type, Object defValue) {
        Object value = item.getSetting(key);
        if (type.isInstance(value)) {
            return value;
        } else {
            if (component instanceof JTable) {
                TableModel model = ((JTable) component).getModel();
                if (model instanceof ItemTableModel) {
                    ItemTableEditor editor = ((ItemTableModel) model)
                            .getEditor();
                    Map values = editor.getEditorValues();
                    if (values != null) {
                        value = values.get(key);
                        if (type.isInstance(value)) {
                            return value;
                        }
                    }

                    Options options = editor.getDefinition();
                    if (options != null) {
                        value = options.getSetting(key);
                        if (type.isInstance(value)) {
                            return value;
                        }
                    }
                }
            }

            return defValue;
        }
    }

}
