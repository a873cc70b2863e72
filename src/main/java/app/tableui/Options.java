package app.tableui;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named set of options in sections. Entries are added to the current section (the unnamed one
 * until addSection is called), read by key with the typed getters and changed with set.
 */
public class Options {

    /** The smallest width of the editor of this set. */
    public int minWidth;
    private final String name;
    private final List sections = new ArrayList();
    private Section current;
    private final Map entries = new LinkedHashMap();
    private final List listeners = new ArrayList();
    private final List binders = new ArrayList();
    private OptionReader reader;

    public Options(String name) {
        this.name = name;
    }

    /** A view of one section of another set, sharing its entries and reader, without its heading. */
    Options(Section section) {
        this(section.owner.name);
        sections.add(new Section(section));
        reader = section.owner.reader;
    }

    public String getTitle() {
        return name;
    }

    /** Makes the section of that name current, creating it at the end if it is new. */
    public void addSection(String sectionName) {
        for (Object s : sections) {
            if (((Section) s).getName().equals(sectionName)) {
                current = (Section) s;
                return;
            }
        }
        current = new Section(sectionName);
        current.owner = this;
        sections.add(current);
    }

    public int sectionCount() {
        return sections.size();
    }

    public Section getSection(int index) {
        return (Section) sections.get(index);
    }

    public OptionEntry addBool(String key, boolean value) {
        return add(new OptionEntry(key, Boolean.valueOf(value)));
    }

    public OptionEntry addInt(String key, int value) {
        return add(new OptionEntry(key, Integer.valueOf(value)));
    }

    public OptionEntry addInt(String key, int value, int min, int max) {
        return range(addInt(key, value), Integer.valueOf(min), Integer.valueOf(max));
    }

    public OptionEntry addDouble(String key, double value) {
        return add(new OptionEntry(key, Double.valueOf(value)));
    }

    public OptionEntry addDouble(String key, double value, double min, double max) {
        return range(addDouble(key, value), Double.valueOf(min), Double.valueOf(max));
    }

    public EnumOption addEnum(String key, String[] values, int index) {
        return (EnumOption) add(new EnumOption(key, values, index));
    }

    public OptionEntry addText(String key, String value) {
        return add(new OptionEntry(key, value));
    }

    private OptionEntry range(OptionEntry entry, Number min, Number max) {
        entry.setAttribute(OptionProperty.MIN_VALUE, min);
        entry.setAttribute(OptionProperty.MAX_VALUE, max);
        return entry;
    }

    private OptionEntry add(OptionEntry entry) {
        if (current == null) {
            addSection("");
        }
        current.add(entry);
        entry.owner = this;
        entries.put(entry.getName(), entry);
        return entry;
    }

    /** The entry under key; an unknown key is refused with IllegalArgumentException. */
    public OptionEntry entry(String key) {
        OptionEntry e = (OptionEntry) entries.get(key);
        if (e == null) {
            throw new IllegalArgumentException("unknown option " + key + " in " + name);
        }
        return e;
    }

    /** Sets a value of the entry's type, or a String parsed into it; see OptionEntry.setValue. */
    public void set(String key, Object value) {
        entry(key).setValue(value);
    }

    public boolean getBool(String key) {
        return ((Boolean) entry(key).getValue()).booleanValue();
    }

    public String getString(String key) {
        return String.valueOf(entry(key).getValue());
    }

    public int getInt(String key) {
        return ((Number) entry(key).getValue()).intValue();
    }

    public double getDouble(String key) {
        return ((Number) entry(key).getValue()).doubleValue();
    }

    public int getChoiceIndex(String key) {
        return ((EnumOption) entry(key)).getIndex();
    }

    /** The colour held under key, given as text such as "#0000ff", or null when there is none. */
    public Color getColor(String key) {
        Object v = entries.containsKey(key) ? entry(key).getValue() : null;
        return v instanceof String ? Color.decode((String) v) : null;
    }

    /** No option set carries editor settings; they come in the map given to the editor. */
    public Object getSetting(String key) {
        return null;
    }

    public OptionReader getReader() {
        return reader;
    }

    public void addReader(OptionReader optionReader) {
        reader = optionReader;
    }

    /** Listens to value and enabled changes of every entry. */
    public void attach(PropertyChangeListener l) {
        listeners.add(l);
    }

    public void detach(PropertyChangeListener l) {
        listeners.remove(l);
    }

    void addBinder(ConditionalBinder binder) {
        binders.add(binder);
    }

    void valueChanged() {
        for (Object b : binders.toArray()) {
            ((ConditionalBinder) b).update();
        }
    }

    void fire(PropertyChangeEvent e) {
        for (Object l : listeners.toArray()) {
            ((PropertyChangeListener) l).propertyChange(e);
        }
    }
}
