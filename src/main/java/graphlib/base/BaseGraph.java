package graphlib.base;

import java.util.ArrayList;

/**
 * The nodes and edges of a graph: creation, removal (indices stay dense), reconnecting and
 * reversing edges, and cursors. graphlib.layout.Graph adds the geometry and the data providers.
 */
public class BaseGraph {
    private final ArrayList<Node> nodeList = new ArrayList<>();
    private final ArrayList<Edge> edgeList = new ArrayList<>();
    private int nextId;

    public Node createNode() {
        Node n = new Node(this, nodeList.size(), nextId++);
        nodeList.add(n);
        return n;
    }

    public Edge createEdge(Node source, Node target) {
        Edge e = new Edge(this, edgeList.size(), source, target);
        edgeList.add(e);
        source.out.add(e);
        target.in.add(e);
        return e;
    }

    /** Removes the node together with its edges. */
    public void removeNode(Node n) {
        ArrayList<Edge> adjacent = new ArrayList<>(n.out);
        adjacent.addAll(n.in);
        for (Edge e : adjacent) {
            if (e.graph == this) {
                removeEdge(e);
            }
        }
        nodeList.remove(n.index);
        for (int i = n.index; i < nodeList.size(); i++) {
            nodeList.get(i).index = i;
        }
        n.graph = null;
    }

    public void removeEdge(Edge e) {
        e.source.out.remove(e);
        e.target.in.remove(e);
        edgeList.remove(e.index);
        for (int i = e.index; i < edgeList.size(); i++) {
            edgeList.get(i).index = i;
        }
        e.graph = null;
    }

    /** Moves the edge's ends to the given nodes. */
    public void reconnect(Edge e, Node newSource, Node newTarget) {
        attach(e, newSource, newTarget);
    }

    /** Swaps the edge's source and target. */
    public void reverse(Edge e) {
        attach(e, e.target, e.source);
    }

    private static void attach(Edge e, Node source, Node target) {
        e.source.out.remove(e);
        e.target.in.remove(e);
        e.source = source;
        e.target = target;
        source.out.add(e);
        target.in.add(e);
    }

    public int nodeCount() {
        return nodeList.size();
    }

    public int edgeCount() {
        return edgeList.size();
    }

    public NodeCursor nodes() {
        return new ArrayCursor(nodeList.toArray(), true);
    }

    public NodeCursor nodeCursor() {
        return nodes();
    }

    public EdgeCursor edges() {
        return new ArrayCursor(edgeList.toArray(), true);
    }

    public EdgeCursor edgeCursor() {
        return edges();
    }

    /** The edges in index order. */
    public Edge[] getEdgeArray() {
        return edgeList.toArray(new Edge[0]);
    }

    public boolean containsNode(Node n) {
        return n != null && n.graph == this;
    }

    public boolean containsEdge(Edge e) {
        return e != null && e.graph == this;
    }
}
