package app.tableui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Enables a target (an entry, an entry's key or an {@link OptionGroup}) while all rules bound to
 * it hold, and disables it otherwise. It registers itself with its Options, which asks it to
 * update whenever a value changes.
 */
public class ConditionalBinder {

    private final Options options;
    private final Map bindings = new LinkedHashMap();

    public ConditionalBinder(Options options) {
        this.options = options;
        options.addBinder(this);
    }

    public DependencyRule ruleFor(String sourceKey, Object value) {
        return ruleFor(options.entry(sourceKey), value);
    }

    public DependencyRule ruleFor(OptionEntry source, Object value) {
        return new DependencyRule(source, value, null);
    }

    public void bind(DependencyRule rule, Object target) {
        if (target instanceof String) {
            target = options.entry((String) target);
        }
        List rules = (List) bindings.get(target);
        if (rules == null) {
            bindings.put(target, rules = new ArrayList());
        }
        rules.add(rule);
        update();
    }

    public void bind(String sourceKey, Object value, Object target) {
        bind(ruleFor(sourceKey, value), target);
    }

    public void bind(OptionEntry source, Object value, Object target) {
        bind(ruleFor(source, value), target);
    }

    void update() {
        for (Object o : bindings.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            boolean on = true;
            for (Object rule : (List) e.getValue()) {
                on &= ((DependencyRule) rule).holds();
            }
            if (e.getKey() instanceof OptionGroup) {
                ((OptionGroup) e.getKey()).setEnabled(on);
            } else {
                ((OptionEntry) e.getKey()).setEnabled(on);
            }
        }
    }
}
