package graphlib.base;

/**
 * A cursor over a snapshot taken when it was created, so removing the current element or
 * reversing edges while walking changes nothing in the walk. A graph cursor also skips elements
 * that were removed from the graph after the snapshot.
 */
final class ArrayCursor implements NodeCursor, EdgeCursor {
    private final Object[] items;
    private final boolean skipRemoved;
    private int pos;

    ArrayCursor(Object[] items, boolean skipRemoved) {
        this.items = items;
        this.skipRemoved = skipRemoved;
    }

    public boolean ok() {
        while (skipRemoved && pos < items.length && removed(items[pos])) {
            pos++;
        }
        return pos < items.length;
    }

    private static boolean removed(Object o) {
        return o instanceof Node ? ((Node) o).graph == null : ((Edge) o).graph == null;
    }

    public void next() {
        pos++;
    }

    public Node node() {
        return (Node) items[pos];
    }

    public Edge edge() {
        return (Edge) items[pos];
    }
}
