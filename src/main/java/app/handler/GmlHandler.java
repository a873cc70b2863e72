/*
 * Saves a graph as GML text and loads one back. Writing walks the nodes, then the edges, and emits
 * nested key and value blocks: nodes keyed by their index, with center, size and fill, and edges
 * with their ends and the full point path. Reading takes in the whole stream and hands it to the
 * nested Parser, which turns it into lists of key and value pairs. It then picks the node and edge
 * blocks out of the first graph list into NodeItem and EdgeItem records and passes them to
 * GraphHandler.fill, which checks the ids before it replaces the graph's contents.
 */
package app.handler;

import app.table.Graph;

import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Point;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * GML: a graph [ ... ] list of node [ id label graphics [ x y w h fill ] ] and
 * edge [ source target label graphics [ Line [ point [ x y ] ... ] ] ]. Node x and y are the
 * center; the line runs from the source point through the bends to the target point.
 */
public class GmlHandler extends GraphHandler {

    public void writeToPath(Graph graph, String filePath) throws IOException {
        // PrintWriter swallows write errors, so the checkError call after the last line is what
        // turns a failed write into an IOException.
        try (PrintWriter out = new PrintWriter(filePath, StandardCharsets.UTF_8)) {
            out.println("graph [");
            out.println("  directed 1");
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                Node n = nc.node();
                out.println("  node [");
                // The node index serves as the id, and edge source and target below use the same
                // index, so the reader can match the ends to their nodes.
                out.println("    id " + n.getIndex());
                label(out, graph.getLabelText(n));
                out.println("    graphics [ x " + graph.getNodeCenterX(n) + " y " + graph.getNodeCenterY(n)
                        + " w " + graph.getNodeWidth(n) + " h " + graph.getNodeHeight(n)
                        + " fill \"" + hex(graph.getNodeStyle(n).getFillColor()) + "\" ]");
                out.println("  ]");
            }
            for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
                Edge e = ec.edge();
                out.println("  edge [");
                out.println("    source " + e.source().getIndex());
                out.println("    target " + e.target().getIndex());
                label(out, graph.getLabelText(e));
                // All path points go on one line inside Line, in path order; the reader keeps that
                // order, so the first and last points are the ends.
                out.print("    graphics [ Line [");
                for (Point p : graph.getPath(e)) {
                    out.print(" point [ x " + p.x + " y " + p.y + " ]");
                }
                out.println(" ] ]");
                out.println("  ]");
            }
            out.println("]");
            if (out.checkError()) {
                throw new IOException("could not write " + filePath);
            }
        }
    }

    /**
     * A null label writes no label key. & is escaped before the quote, so a"b becomes a&quot;b and
     * a literal &quot; becomes &amp;quot;. The parser undoes the two in the reverse order, which
     * gives back the text as it was.
     */
    private static void label(PrintWriter out, String label) {
        if (label != null) {
            out.println("    label \"" + label.replace("&", "&amp;").replace("\"", "&quot;") + "\"");
        }
    }

    public void readFromUrl(Graph graph, URL url) throws IOException {
        String text;
        try (InputStream in = url.openStream()) {
            // The whole file is read and parsed before fill is reached, so a failure anywhere
            // leaves the graph as it was.
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The top-level parse (nested false) must consume the text up to its end. Only the first
        // graph key's list is used.
        List<Object[]> graphList = list(new Parser(text).list(false), "graph");
        if (graphList == null) {
            throw new IOException("GML: no graph [ ... ] found");
        }
        List<NodeItem> nodes = new ArrayList<>();
        List<EdgeItem> edges = new ArrayList<>();
        for (Object[] pair : graphList) {
            // Keys whose value is not a list, such as "directed 1", are skipped.
            if (!(pair[1] instanceof List)) {
                continue;
            }
            List<Object[]> item = (List<Object[]>) pair[1];
            List<Object[]> graphics = list(item, "graphics");
            if (pair[0].equals("node")) {
                NodeItem n = new NodeItem();
                n.id = id(value(item, "id"));
                n.label = (String) value(item, "label");
                if (graphics != null) {
                    // GML gives the center, so it is turned into the upper-left corner. For
                    // example, x 100 with w 40 gives a left edge of 80. A missing w or h defaults
                    // to 30, and a missing x or y defaults to 0.
                    double w = number(graphics, "w", 30), h = number(graphics, "h", 30);
                    n.box = new double[] {number(graphics, "x", 0) - w / 2, number(graphics, "y", 0) - h / 2, w, h};
                    Object fill = value(graphics, "fill");
                    // A fill that is not a string is ignored, while a malformed string makes color
                    // throw.
                    n.fill = fill instanceof String ? color((String) fill) : null;
                }
                nodes.add(n);
            } else if (pair[0].equals("edge")) {
                EdgeItem e = new EdgeItem();
                e.source = id(value(item, "source"));
                e.target = id(value(item, "target"));
                e.label = (String) value(item, "label");
                // An edge without graphics or Line gets an empty point list, and fill then sets no
                // route for it.
                List<Object[]> line = graphics == null ? null : list(graphics, "Line");
                for (Object[] point : line == null ? List.<Object[]>of() : line) {
                    // Only point entries whose value is a list count; other keys inside Line are
                    // skipped.
                    if (point[0].equals("point") && point[1] instanceof List) {
                        List<Object[]> xy = (List<Object[]>) point[1];
                        e.points.add(new Point(number(xy, "x", 0), number(xy, "y", 0)));
                    }
                }
                edges.add(e);
            }
        }
        fill(graph, nodes, edges);
    }

    /**
     * The search is linear and returns the value of the first pair with the key, so the first of
     * duplicate keys wins. It returns null when the key is absent.
     */
    private static Object value(List<Object[]> pairs, String key) {
        for (Object[] pair : pairs) {
            if (pair[0].equals(key)) {
                return pair[1];
            }
        }
        return null;
    }

    private static List<Object[]> list(List<Object[]> pairs, String key) {
        Object v = value(pairs, key);
        // A key whose value is a number or a string counts as absent here.
        return v instanceof List ? (List<Object[]>) v : null;
    }

    /**
     * An absent key gives the default. A present value that is a string or a list is an error
     * rather than a silent default.
     */
    private static double number(List<Object[]> pairs, String key, double otherwise) throws IOException {
        Object v = value(pairs, key);
        if (v != null && !(v instanceof Double)) {
            throw new IOException("GML: " + key + " is not a number");
        }
        return v == null ? otherwise : (Double) v;
    }

    /**
     * Ids become strings, so numeric and quoted ids compare as text. 3 or 3.0 becomes "3", 2.5
     * stays "2.5", and a string stays as it is. So a quoted "3" matches the number 3, but "03"
     * does not.
     */
    private static String id(Object v) throws IOException {
        if (v instanceof Double) {
            double d = (Double) v;
            return d == Math.rint(d) ? String.valueOf((long) d) : v.toString();
        }
        if (v == null) {
            throw new IOException("GML: node or edge end without id");
        }
        return v.toString();
    }

    /** Reads key value pairs; a value is a number (Double), a string or a nested list. */
    private static final class Parser {
        private final String text;
        private int pos;

        Parser(String text) {
            this.text = text;
        }

        /**
         * Reads pairs until a closing bracket or the end of the text. The nested flag says which
         * one must come: the top level must end at the end of the text, and a nested list at ']'.
         * Either mismatch is an unbalanced-bracket error. The pos++ steps past the ']'.
         */
        List<Object[]> list(boolean nested) throws IOException {
            List<Object[]> pairs = new ArrayList<>();
            while (true) {
                skipSpace();
                if (pos >= text.length() || text.charAt(pos) == ']') {
                    if (nested != pos < text.length()) {
                        throw new IOException("GML: unbalanced brackets at " + pos);
                    }
                    pos++;
                    return pairs;
                }
                String key = token();
                // token stops at whitespace, brackets and quotes, so a stray '[' or '"' in key
                // position gives an empty key and fails here.
                if (!key.matches("[A-Za-z_][A-Za-z0-9_]*")) {
                    throw new IOException("GML: key expected at " + pos + ", found " + key);
                }
                skipSpace();
                if (pos >= text.length()) {
                    throw new IOException("GML: value missing for " + key);
                }
                Object value;
                char c = text.charAt(pos);
                if (c == '[') {
                    pos++;
                    value = list(true);
                } else if (c == '"') {
                    // A string ends at the next quote, with no escape character; quotes inside
                    // labels are written as &quot;.
                    int end = text.indexOf('"', pos + 1);
                    if (end < 0) {
                        throw new IOException("GML: unterminated string");
                    }
                    value = text.substring(pos + 1, end).replace("&quot;", "\"").replace("&amp;", "&");
                    pos = end + 1;
                } else {
                    // Any other value must parse as a Double, for example 12, -3.5 or 1e3.
                    String t = token();
                    try {
                        value = Double.valueOf(t);
                    } catch (NumberFormatException ex) {
                        throw new IOException("GML: bad value " + t + " for " + key);
                    }
                }
                pairs.add(new Object[] {key, value});
            }
        }

        /**
         * Skips whitespace and '#' comments, which run to the end of the line.
         */
        private void skipSpace() {
            while (pos < text.length()) {
                char c = text.charAt(pos);
                if (c == '#') {
                    while (pos < text.length() && text.charAt(pos) != '\n') {
                        pos++;
                    }
                } else if (Character.isWhitespace(c)) {
                    pos++;
                } else {
                    return;
                }
            }
        }

        /**
         * Returns an empty string when pos already sits on whitespace, a bracket, a quote or the
         * end of the text.
         */
        private String token() {
            int start = pos;
            while (pos < text.length() && !Character.isWhitespace(text.charAt(pos))
                    && "[]\"".indexOf(text.charAt(pos)) < 0) {
                pos++;
            }
            return text.substring(start, pos);
        }
    }
}
