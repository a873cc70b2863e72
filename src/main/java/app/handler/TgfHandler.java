/*
 * Writes and reads the Trivial Graph Format, line by line. Writing emits the node lines, a "#"
 * separator, then the edge lines, with labels left out when the ignore flags are set. Reading
 * switches to edge mode at the first line starting with "#" and collects NodeItem and EdgeItem
 * records. It passes them to GraphHandler.fill, which checks the ids before it changes the graph.
 */
package app.handler;

import app.table.Graph;

import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Trivial Graph Format: one line "id label" per node, a line "#", then one line
 * "source target label" per edge. Node ids are the node indices.
 */
public class TgfHandler extends GraphHandler {

    /**
     * Both flags apply when writing and when reading.
     */
    private boolean ignoreNodeLabels;
    private boolean ignoreEdgeLabels;

    public void setIgnoreNodeLabels(boolean ignore) {
        ignoreNodeLabels = ignore;
    }

    public void setIgnoreEdgeLabels(boolean ignore) {
        ignoreEdgeLabels = ignore;
    }

    public void writeToPath(Graph graph, String filePath) throws IOException {
        try (PrintWriter out = new PrintWriter(filePath, StandardCharsets.UTF_8)) {
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                Node n = nc.node();
                // With no label, or with labels ignored, the line holds just the id.
                out.println(line(n.getIndex(), ignoreNodeLabels ? null : graph.getLabelText(n)));
            }
            out.println("#");
            for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
                Edge e = ec.edge();
                String ends = e.source().getIndex() + " " + e.target().getIndex();
                out.println(line(ends, ignoreEdgeLabels ? null : graph.getLabelText(e)));
            }
            if (out.checkError()) {
                throw new IOException("could not write " + filePath);
            }
        }
    }

    /**
     * ids is an Integer for a node, or the joined "source target" string for an edge.
     */
    private static String line(Object ids, String label) {
        return label == null ? String.valueOf(ids) : ids + " " + label;
    }

    public void readFromUrl(Graph graph, URL url) throws IOException {
        List<NodeItem> nodes = new ArrayList<>();
        List<EdgeItem> edges = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            boolean edgePart = false;
            for (String s = in.readLine(); s != null; s = in.readLine()) {
                s = s.trim();
                // A later '#' line just keeps edge mode.
                if (s.startsWith("#")) {
                    edgePart = true;
                } else if (!s.isEmpty()) {
                    // The split limit keeps spaces inside labels. The node line "3 my node" gives
                    // id 3 and label "my node", and the edge line "1 2 a b" gives 1, 2 and "a b".
                    String[] parts = s.split("\\s+", edgePart ? 3 : 2);
                    if (edgePart) {
                        // An edge line with a single field is rejected. Node lines always have an
                        // id, since blank lines were skipped.
                        if (parts.length < 2) {
                            throw new IOException("bad edge line: " + s);
                        }
                        EdgeItem e = new EdgeItem();
                        e.source = parts[0];
                        e.target = parts[1];
                        e.label = parts.length > 2 && !ignoreEdgeLabels ? parts[2] : null;
                        edges.add(e);
                    } else {
                        NodeItem n = new NodeItem();
                        n.id = parts[0];
                        n.label = parts.length > 1 && !ignoreNodeLabels ? parts[1] : null;
                        nodes.add(n);
                    }
                }
            }
        }
        // fill matches ids as text, so a duplicate or unknown id fails there before the graph
        // changes.
        fill(graph, nodes, edges);
    }
}
