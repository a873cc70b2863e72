package app.tableui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One named option of an {@link Options} set: a typed value (Boolean, Integer, Double or String),
 * attributes such as {@link OptionProperty#MIN_VALUE}, and an enabled state that a
 * {@link ConditionalBinder} switches. Listeners hear "value" and "enabled" changes.
 */
public class OptionEntry {

    /** Key of the name prefix; the same key as {@link Section#NAME_KEY}, so a section's value shows through. */
    public static final String NAME_KEY = "OptionEntry.name";
    static boolean flag;

    private final String name;
    private Object value;
    private boolean enabled = true;
    private final Map attributes = new HashMap();
    private final List listeners = new ArrayList();
    Options owner;
    Section section;
    OptionGroup group;

    OptionEntry(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Sets a value of this entry's type, or a String that is parsed into it. A bad value, or one
     * outside MIN_VALUE/MAX_VALUE, is refused with IllegalArgumentException.
     */
    public void setValue(Object newValue) {
        Object parsed;
        try {
            parsed = parse(newValue);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name + ": bad value \"" + newValue + "\"");
        }
        if (parsed instanceof Number) {
            double d = ((Number) parsed).doubleValue();
            Object min = getSetting(OptionProperty.MIN_VALUE);
            Object max = getSetting(OptionProperty.MAX_VALUE);
            if (min instanceof Number && d < ((Number) min).doubleValue()
                    || max instanceof Number && d > ((Number) max).doubleValue()) {
                throw new IllegalArgumentException(name + ": " + parsed + " is outside " + (min == null ? "" : min)
                        + ".." + (max == null ? "" : max));
            }
        }
        Object old = value;
        if (!parsed.equals(old)) {
            value = parsed;
            if (owner != null) {
                owner.valueChanged();
            }
            fire("value", old, parsed);
        }
    }

    Object parse(Object v) {
        if (value instanceof Boolean) {
            if (v instanceof Boolean) {
                return v;
            }
            if ("true".equalsIgnoreCase(v.toString()) || "false".equalsIgnoreCase(v.toString())) {
                return Boolean.valueOf(v.toString());
            }
        } else if (value instanceof Integer) {
            if (v instanceof Number && ((Number) v).doubleValue() == ((Number) v).intValue()) {
                return Integer.valueOf(((Number) v).intValue());
            }
            if (v instanceof String) {
                return Integer.valueOf(((String) v).trim());
            }
        } else if (value instanceof Double) {
            if (v instanceof Number) {
                return Double.valueOf(((Number) v).doubleValue());
            }
            if (v instanceof String) {
                return Double.valueOf(((String) v).trim());
            }
        } else if (v instanceof String) {
            return v;
        }
        throw new IllegalArgumentException(name + ": bad value \"" + v + "\"");
    }

    public void setAttribute(Object key, Object attributeValue) {
        attributes.put(key, attributeValue);
    }

    /** The attribute under key, else the section's property under key, else null. */
    public Object getSetting(String key) {
        Object v = attributes.get(key);
        if (v == null && section != null) {
            v = section.getProperty(key);
        }
        return v;
    }

    /** Enabled when its own binding and its group's binding allow it. */
    public boolean isEnabled() {
        return enabled && (group == null || group.isEnabled());
    }

    void setEnabled(boolean b) {
        boolean old = isEnabled();
        enabled = b;
        fireEnabled(old);
    }

    void fireEnabled(boolean old) {
        if (old != isEnabled()) {
            fire("enabled", Boolean.valueOf(old), Boolean.valueOf(!old));
        }
    }

    public void attach(PropertyChangeListener l) {
        listeners.add(l);
    }

    public void detach(PropertyChangeListener l) {
        listeners.remove(l);
    }

    private void fire(String property, Object old, Object now) {
        PropertyChangeEvent e = new PropertyChangeEvent(this, property, old, now);
        for (Object l : listeners.toArray()) {
            ((PropertyChangeListener) l).propertyChange(e);
        }
        if (owner != null) {
            owner.fire(e);
        }
    }
}
