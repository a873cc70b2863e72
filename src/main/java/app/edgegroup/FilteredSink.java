package app.edgegroup;

import app.base.DataMap;
import app.base.DoubleDataMap;
import app.data.Sink;

class FilteredSink extends Sink {

	DataMap delegate;
	
	DoubleDataMap filter;

	FilteredSink(DataMap delegate, DoubleDataMap filter) {
		this.delegate = delegate;
		this.filter = filter;
	}
	
	/**
	 * Pairs whose key fails the filter are dropped without notice.
	 */
	public void accept(Object key, Object value) {
		if (filter.getBool(key))
			delegate.put(key, value);
	}
}
