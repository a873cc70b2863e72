package graphlib.util;

import graphlib.base.DataMap;
import graphlib.base.Edge;
import graphlib.base.Node;
import graphlib.base.NodeMap;
import java.util.HashMap;
import java.util.Map;

/** Creates data maps whose reads and writes are synchronized. */
public final class SyncMapFactory {
    public static DataMap createDataMap() {
        return new MapDataMap(new HashMap<>());
    }

    public static NodeMap createNodeMap() {
        return new MapDataMap(new HashMap<>());
    }

    /** A data map over the given map. */
    public static DataMap wrap(Map map) {
        return new MapDataMap(map);
    }

    /** A data map over the given map. */
    public static DataMap create(Map map) {
        return wrap(map);
    }

    /**
     * A boolean map over the array, indexed by the index of the node or edge used as key; a key
     * that is neither reads as false. Setting null or false clears the flag.
     */
    public static DataMap createBooleanMap(boolean[] values) {
        return new DataMap() {
            public synchronized Object get(Object key) {
                int i = indexOf(key);
                return i >= 0 && values[i];
            }

            public synchronized void set(Object key, Object value) {
                values[indexOf(key)] = Boolean.TRUE.equals(value);
            }
        };
    }

    private static int indexOf(Object key) {
        return key instanceof Node ? ((Node) key).getIndex() : key instanceof Edge ? ((Edge) key).getIndex() : -1;
    }

    private static final class MapDataMap implements NodeMap {
        private final Map map;

        MapDataMap(Map map) {
            this.map = map;
        }

        public synchronized Object get(Object key) {
            return map.get(key);
        }

        public synchronized void set(Object key, Object value) {
            map.put(key, value);
        }
    }
}
