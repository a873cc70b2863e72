package app.tableui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The heading row of a section, holding the rows of its options.
 */
class SectionCell implements ItemGroup {

    private final Section section;
    private final List values = new ArrayList();

    SectionCell(Section section) {
        this.section = section;
    }

    Section getSection() {
        return section;
    }

    void add(ItemValue value) {
        values.add(value);
    }

    public int childCount() {
        return values.size();
    }

    public Iterator children() {
        return values.iterator();
    }
}
