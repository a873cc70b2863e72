package app.tableui;

import java.util.Iterator;

/**
 * A node of the editor tree that holds children (cells, values, sub-editors).
 */
interface ItemGroup {

    int childCount();

    Iterator children();
}
