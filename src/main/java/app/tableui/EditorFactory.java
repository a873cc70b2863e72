package app.tableui;

/**
 * Gives the editor of each section of a tabbed editor.
 */
public interface EditorFactory {

    EditorCell editorFor(Section section);

    TabContext newTabContext();
}
