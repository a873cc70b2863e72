/*
 * Accepts a key when the Descriptor stored for it in the descriptor map has an id found in the set
 * of selected IDs.
 */
package app.edgegroup;

import graphlib.base.DataMap;
import app.layout.meta.Descriptor;
import app.data.Accessor;

import java.util.Set;

class SelectedIdFilter extends Accessor {
	
	private final Set selectedIDs;
	private final DataMap descriptorMap;
	private final EdgeGroupRouter outer;

	SelectedIdFilter(EdgeGroupRouter outer, Set selectedIDs, DataMap descriptorMap) {
		this.outer = outer;
		this.selectedIDs = selectedIDs;
		this.descriptorMap = descriptorMap;
	}

	public boolean getBool(Object key) {
		// The value stored for the key must be a Descriptor. Any other value fails the cast, and
		// the id is matched by the set's contains.
		return selectedIDs.contains(((Descriptor) descriptorMap.get(key))
				.getId());
	}

}
