package app.tableui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A titled set of entries (the title under "OptionGroup.title") that a {@link ConditionalBinder}
 * can enable or disable as a whole; entries added later follow the group's state.
 */
public class OptionGroup {

    private final List items = new ArrayList();
    private final Map attributes = new HashMap();
    private boolean enabled = true;

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public OptionEntry add(OptionEntry entry) {
        boolean old = entry.isEnabled();
        items.add(entry);
        entry.group = this;
        entry.fireEnabled(old);
        return entry;
    }

    public boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean b) {
        boolean[] old = new boolean[items.size()];
        for (int i = 0; i < old.length; i++) {
            old[i] = ((OptionEntry) items.get(i)).isEnabled();
        }
        enabled = b;
        for (int i = 0; i < old.length; i++) {
            ((OptionEntry) items.get(i)).fireEnabled(old[i]);
        }
    }
}
