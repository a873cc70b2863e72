/*
 * A fixed set of five layouts for ItemTableEditor, compared by identity. The private constructor
 * allows no others. One shows the table alone; the rest split the table with an HTML pane, placing
 * one of the two first on the left or top.
 */
package app.tableui;

public final class EditorLayout {

    public static final EditorLayout TABLE_ONLY = new EditorLayout();
    public static final EditorLayout HTML_LEFT = new EditorLayout();
    public static final EditorLayout HTML_TOP = new EditorLayout();
    public static final EditorLayout TABLE_LEFT = new EditorLayout();
    public static final EditorLayout TABLE_TOP = new EditorLayout();

    private EditorLayout() {
    }
}
