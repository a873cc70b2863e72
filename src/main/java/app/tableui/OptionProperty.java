package app.tableui;

/**
 * Attribute keys of an {@link OptionEntry}, set with setAttribute and read with getSetting.
 */
public final class OptionProperty {
    /** The smallest value (a Number) an entry accepts. */
    public static final String MIN_VALUE = "OptionProperty.minValue";
    /** The largest value (a Number) an entry accepts. */
    public static final String MAX_VALUE = "OptionProperty.maxValue";
}
