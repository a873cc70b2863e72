package app.tableui;

/**
 * An option whose value is one of a fixed list of strings.
 */
public class EnumOption extends OptionEntry {

    private final String[] values;

    EnumOption(String name, String[] values, int index) {
        super(name, values[index]);
        this.values = values.clone();
    }

    public String[] getValues() {
        return values.clone();
    }

    /** The index of the current value in the list. */
    public int getIndex() {
        return java.util.Arrays.asList(values).indexOf(getValue());
    }

    Object parse(Object v) {
        for (String s : values) {
            if (s.equals(v)) {
                return s;
            }
        }
        throw new IllegalArgumentException(getName() + ": " + v + " is not one of " + String.join(", ", values));
    }
}
