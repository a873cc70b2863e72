/*
 * A Sink that writes a value to the DataMap only when the filter provider accepts the key. Reads
 * bypass the filter.
 */
package app.edgegroup;

import graphlib.base.DataMap;
import graphlib.base.DataProvider;
import app.data.Sink;

class FilteredSink extends Sink {

	DataMap delegate;
	
	DataProvider filter;

	FilteredSink(DataMap delegate, DataProvider filter) {
		this.delegate = delegate;
		this.filter = filter;
	}
	
	public void accept(Object key, Object value) {
		// A rejected key is dropped without any signal, and the delegate keeps whatever value it
		// already held for that key.
		if (filter.getBool(key))
			delegate.set(key, value);
	}

	/**
	 * Reads are not filtered: they see the delegate.
	 */
	public Object get(Object key) {
		return delegate.get(key);
	}
}
