package app.tableui;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts for an option set (descriptions keyed by the option's NAME, or "title.NAME"), read from
 * resource bundles.
 */
public class OptionReader {

    private final List bundles = new ArrayList();

    /** Adds the bundle of that base name; throws MissingResourceException when there is none. */
    public void loadBundle(String baseName) {
        bundles.add(ResourceBundle.getBundle(baseName));
    }

    /** The text under key in the first bundle holding it, else null. */
    public String getText(String key) {
        for (Object b : bundles) {
            if (((ResourceBundle) b).containsKey(key)) {
                return ((ResourceBundle) b).getString(key);
            }
        }
        return null;
    }
}
