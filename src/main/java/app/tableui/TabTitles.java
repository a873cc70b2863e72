package app.tableui;

/**
 * Titles of the tabs of a tabbed editor.
 */
final class TabTitles {
    static String of(Section section, TabContext context) {
        return section.getName();
    }
}
