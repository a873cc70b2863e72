package graphlib.base;

/** A key to value store that can be read and written. */
public interface DataMap extends DataProvider {
    void set(Object key, Object value);
}
