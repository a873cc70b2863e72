package app.tableui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A named part of an {@link Options} set, holding its entries in order. The default section has
 * the empty name.
 */
public class Section {

    public static final String NAME_KEY = OptionEntry.NAME_KEY;

    private final String name;
    private final List items = new ArrayList();
    private final Map properties = new HashMap();
    Options owner;

    Section(String name) {
        this.name = name;
    }

    /** An unnamed view of another section's entries, as one tab of a tabbed editor shows them. */
    Section(Section shown) {
        this("");
        items.addAll(shown.items);
    }

    public String getName() {
        return name;
    }

    public int size() {
        return items.size();
    }

    public OptionEntry getItem(int index) {
        return (OptionEntry) items.get(index);
    }

    void add(OptionEntry entry) {
        items.add(entry);
        entry.section = this;
    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }
}
