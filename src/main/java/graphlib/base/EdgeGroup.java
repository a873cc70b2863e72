package graphlib.base;

/** An ordered group of edges. */
public class EdgeGroup extends EdgeList {
    public void addLast(Edge e) {
        add(e);
    }

    public EdgeCursor cursor() {
        return new ArrayCursor(toArray(), false);
    }
}
