/*
 * Checks the Options model that the table editor works on. It covers typed entries added by
 * addBool, addInt, addDouble, addEnum and addText, and set, which accepts strings or typed values,
 * validates them and leaves the old value in place when it refuses. It also covers refusal
 * messages, sections that collect later entries and are reused by name, and ConditionalBinder
 * rules that enable or disable entries or groups as their source values change.
 */
package app.tableui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TableuiOptionsTest {

    private static Options sample() {
        Options o = new Options("m");
        o.addBool("FLAG", true);
        // COUNT starts at 5 and is limited to 1..10; STYLE starts at index 1, which is "B".
        o.addInt("COUNT", 5, 1, 10);
        o.addDouble("SIZE", 2.5);
        o.addEnum("STYLE", new String[] {"A", "B", "C"}, 1);
        o.addText("NAME", "x");
        return o;
    }

    @Test
    void setParsesStringsAndTypedValuesAndGettersConvert() {
        Options o = sample();
        o.set("COUNT", "7");
        // An Integer given to a double option is stored as 3.0.
        o.set("SIZE", Integer.valueOf(3));
        o.set("FLAG", "false");
        o.set("STYLE", "C");
        assertEquals(7, o.getInt("COUNT"));
        // An int option can also be read as a double.
        assertEquals(7.0, o.getDouble("COUNT"));
        assertEquals(3.0, o.getDouble("SIZE"));
        assertFalse(o.getBool("FLAG"));
        assertEquals("C", o.getString("STYLE"));
        // "C" is the third of A, B, C, so its choice index is 2.
        assertEquals(2, o.getChoiceIndex("STYLE"));
    }

    @Test
    void setRefusesUnknownKeysBadValuesAndValuesOutOfRange() {
        Options o = sample();
        assertThrows(IllegalArgumentException.class, () -> o.set("NOPE", "1"));
        assertThrows(IllegalArgumentException.class, () -> o.set("COUNT", "x"));
        // A value of 11 parses but lies above COUNT's maximum of 10.
        assertThrows(IllegalArgumentException.class, () -> o.set("COUNT", "11"));
        // A non-integral double is refused for an int option.
        assertThrows(IllegalArgumentException.class, () -> o.set("COUNT", 2.5));
        assertThrows(IllegalArgumentException.class, () -> o.set("FLAG", "yes"));
        assertThrows(IllegalArgumentException.class, () -> o.set("STYLE", "D"));
        // After every refusal the values are still those from sample().
        assertEquals(5, o.getInt("COUNT"));
        assertEquals(2.5, o.getDouble("SIZE"));
    }

    @Test
    void refusalsNameTheOptionAndValueAndOnlyTheBoundsThatExist() {
        Options o = sample();
        o.entry("SIZE").setAttribute(OptionProperty.MIN_VALUE, 2.0);
        // An empty string fails parsing, and the message quotes it as "".
        assertEquals("COUNT: bad value \"\"", assertThrows(IllegalArgumentException.class, () -> o.set("COUNT", ""))
                .getMessage());
        // SIZE has only a minimum of 2.0, so the range is printed as "2.0.." with nothing after
        // the dots.
        assertEquals("SIZE: 1.0 is outside 2.0..", assertThrows(IllegalArgumentException.class, () -> o.set("SIZE", "1"))
                .getMessage());
    }

    @Test
    void sectionsCollectTheirEntriesAndAreReusedByName() {
        Options o = new Options("m");
        o.addSection("ONE");
        o.addBool("A", true);
        o.addSection("TWO");
        o.addBool("B", true);
        // Naming an existing section switches back to it, so C joins A in ONE and no third section
        // is made.
        o.addSection("ONE");
        o.addBool("C", true);
        assertEquals(2, o.sectionCount());
        assertEquals(2, o.getSection(0).size());
        assertEquals("C", o.getSection(0).getItem(1).getName());
    }

    @Test
    void binderSwitchesTargetsAsTheirSourcesChange() {
        Options o = sample();
        OptionEntry size = o.entry("SIZE");
        ConditionalBinder binder = new ConditionalBinder(o);
        // COUNT is enabled only while FLAG is false; FLAG starts true, so COUNT starts disabled.
        binder.bind("FLAG", Boolean.FALSE, "COUNT");
        // SIZE needs both conditions: STYLE is A and FLAG is true.
        binder.bind(binder.ruleFor("STYLE", "A").and(binder.ruleFor("FLAG", Boolean.TRUE)), size);
        assertFalse(o.entry("COUNT").isEnabled());
        assertFalse(size.isEnabled());
        o.set("STYLE", "A");
        assertTrue(size.isEnabled());
        // Turning FLAG off enables COUNT and breaks SIZE's combined rule, disabling SIZE again.
        o.set("FLAG", false);
        assertTrue(o.entry("COUNT").isEnabled());
        assertFalse(size.isEnabled());
    }

    @Test
    void boundGroupSwitchesEntriesAddedLater() {
        Options o = sample();
        OptionGroup group = new OptionGroup();
        new ConditionalBinder(o).bind(o.entry("STYLE"), "A", group);
        // NAME joins the group after the binding is made and still picks up the group's disabled
        // state straight away.
        OptionEntry name = group.add(o.entry("NAME"));
        assertFalse(name.isEnabled());
        o.set("STYLE", "A");
        assertTrue(name.isEnabled());
    }
}
