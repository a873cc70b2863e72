package app.tableui;

/**
 * Holds while its source entry has the given value, and while every rule joined by
 * {@link #and} holds too.
 */
public class DependencyRule {

    private final OptionEntry source;
    private final Object value;
    private final DependencyRule other;

    DependencyRule(OptionEntry source, Object value, DependencyRule other) {
        this.source = source;
        this.value = value;
        this.other = other;
    }

    public DependencyRule and(DependencyRule rule) {
        return new DependencyRule(source, value, rule == null ? other : other == null ? rule : other.and(rule));
    }

    boolean holds() {
        return value.equals(source.getValue()) && (other == null || other.holds());
    }
}
