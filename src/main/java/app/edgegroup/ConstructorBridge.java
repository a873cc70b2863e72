/*
 * An Accessor that only stores the LayoutAlgorithm passed to its private constructor.
 */
package app.edgegroup;

import app.data.Accessor;

class ConstructorBridge extends Accessor {
	
	private final LayoutAlgorithm outer;

	private ConstructorBridge(LayoutAlgorithm outer) {
		this.outer = outer;
	}

}
