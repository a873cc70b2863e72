package app.tableui;

/**
 * Context shared by the tab titles of one tabbed editor.
 */
public class TabContext {
}
