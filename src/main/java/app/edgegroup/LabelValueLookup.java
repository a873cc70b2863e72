/*
 * Looks up the rule Value stored for a key in the outer LayoutStep's values. It returns the label
 * of a LabelValue, the held value of a ValueHolder, or null.
 */
package app.edgegroup;

import app.layout.rules.LabelValue;
import app.layout.rules.Value;
import app.layout.rules.ValueHolder;
import app.data.Accessor;

class LabelValueLookup extends Accessor {
	
	private final LayoutStep outer;

	LabelValueLookup(LayoutStep outer) {
		this.outer = outer;
	}

	public Object get(Object key) {
		Value value = outer.values.get(key);
        // LabelValue is tested first, so a value that is both kinds yields its label.
        if (value instanceof LabelValue)
			return ((LabelValue)value).getLabel();
		if (value instanceof ValueHolder)
			return ((ValueHolder) value).getValue();
		return null;
	}

}
