package graphlib.base;

import java.util.ArrayList;

/**
 * A node of a graph. Its index is dense (0..n-1) and changes when an earlier node is removed;
 * its id stays for the node's life.
 */
public class Node {
    BaseGraph graph;
    int index;
    final int id;
    final ArrayList<Edge> out = new ArrayList<>();
    final ArrayList<Edge> in = new ArrayList<>();

    Node(BaseGraph graph, int index, int id) {
        this.graph = graph;
        this.index = index;
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public int id() {
        return id;
    }

    /** The graph that holds this node, or null once the node is removed. */
    public BaseGraph getGraph() {
        return graph;
    }

    public int outDegree() {
        return out.size();
    }

    public int inDegree() {
        return in.size();
    }

    public int degree() {
        return out.size() + in.size();
    }

    public EdgeCursor outEdges() {
        return new ArrayCursor(out.toArray(), true);
    }

    public EdgeCursor inEdges() {
        return new ArrayCursor(in.toArray(), true);
    }

    /** The first incoming edge, or null. */
    public Edge incomingEdge() {
        return in.isEmpty() ? null : in.get(0);
    }

    /** The first outgoing edge, or null. */
    public Edge outgoingEdge() {
        return out.isEmpty() ? null : out.get(0);
    }

    /** The first outgoing edge, or null; {@link Edge#nextEdge()} walks on from it. */
    public Edge getFirstEdge() {
        return outgoingEdge();
    }
}
