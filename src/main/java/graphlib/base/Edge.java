package graphlib.base;

/**
 * A directed edge of a graph. Its index is dense (0..m-1) and changes when an earlier edge is
 * removed.
 */
public class Edge {
    BaseGraph graph;
    int index;
    Node source;
    Node target;

    Edge(BaseGraph graph, int index, Node source, Node target) {
        this.graph = graph;
        this.index = index;
        this.source = source;
        this.target = target;
    }

    public int getIndex() {
        return index;
    }

    public Node source() {
        return source;
    }

    public Node target() {
        return target;
    }

    public boolean isLoop() {
        return source == target;
    }

    /** The next outgoing edge of this edge's source, or null after the last one. */
    public Edge nextEdge() {
        int i = source.out.indexOf(this) + 1;
        return i > 0 && i < source.out.size() ? source.out.get(i) : null;
    }
}
