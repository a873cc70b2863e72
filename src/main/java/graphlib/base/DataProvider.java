package graphlib.base;

/** The read side of a key to value store. Keys without a value read as null, false or 0. */
public interface DataProvider {
    Object get(Object key);

    default boolean getBool(Object key) {
        Object v = get(key);
        return v instanceof Boolean && (Boolean) v;
    }

    default double getDouble(Object key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
    }
}
