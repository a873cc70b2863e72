package app.handler;

import app.table.Graph;

import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Point;

import java.awt.Color;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a graph from, or writes it to, one file format. A reader collects the whole file first
 * and then fills the graph, so a file that fails to read leaves the graph as it was.
 */
public abstract class GraphHandler {

    public abstract void writeToPath(Graph graph, String filePath) throws IOException;

    public void readFromUrl(Graph graph, URL url) throws IOException {
        throw new IOException(getClass().getSimpleName() + " cannot read files");
    }

    /** A node as read from a file. */
    static final class NodeItem {
        String id;
        String label;
        /** Upper-left corner and size, or null when the file gives none. */
        double[] box;
        Color fill;
    }

    /** An edge as read from a file. */
    static final class EdgeItem {
        String source;
        String target;
        String label;
        /** Source point, bends, target point; empty when the file gives none. */
        final List<Point> points = new ArrayList<>();
    }

    /**
     * Replaces the graph's nodes and edges by those read. Every edge end is checked before the
     * graph is touched.
     */
    static void fill(Graph graph, List<NodeItem> nodeItems, List<EdgeItem> edgeItems) throws IOException {
        Map<String, NodeItem> ids = new HashMap<>();
        for (NodeItem item : nodeItems) {
            if (ids.put(item.id, item) != null) {
                throw new IOException("duplicate node id " + item.id);
            }
        }
        for (EdgeItem item : edgeItems) {
            if (!ids.containsKey(item.source) || !ids.containsKey(item.target)) {
                throw new IOException("edge " + item.source + " -> " + item.target + " names an unknown node");
            }
        }
        List<Node> old = new ArrayList<>();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            old.add(nc.node());
        }
        for (Node n : old) {
            graph.removeNode(n);
        }
        Map<String, Node> nodes = new HashMap<>();
        for (NodeItem item : nodeItems) {
            Node n = graph.createNode();
            nodes.put(item.id, n);
            if (item.box != null) {
                graph.setNodeLocation(n, item.box[0], item.box[1]);
                graph.setNodeSize(n, item.box[2], item.box[3]);
            }
            if (item.label != null) {
                graph.setLabelText(n, item.label);
            }
            if (item.fill != null) {
                graph.getNodeStyle(n).setFillColor(item.fill);
            }
        }
        for (EdgeItem item : edgeItems) {
            graphlib.base.Edge e = graph.createEdge(nodes.get(item.source), nodes.get(item.target));
            if (item.label != null) {
                graph.setLabelText(e, item.label);
            }
            if (item.points.size() >= 2) {
                graph.setRoute(e, item.points);
            }
        }
    }

    /** The colour as #rrggbb. */
    static String hex(Color c) {
        return String.format("#%06x", c.getRGB() & 0xffffff);
    }

    static Color color(String hex) throws IOException {
        try {
            return new Color(Integer.parseInt(hex.substring(1), 16));
        } catch (RuntimeException ex) {
            throw new IOException("bad colour " + hex);
        }
    }
}
