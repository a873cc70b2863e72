/*
 * Answers true for every key, including null and keys of any type.
 */
package app.edgegroup;

import app.data.Accessor;

class TruePredicate extends Accessor {
	
	private final ChannelEdgeRouter outer;

	TruePredicate(ChannelEdgeRouter outer) {
		this.outer = outer;
	}

	public boolean getBool(Object key) {
		return true;
	}

}
