/*
 * Saves a graph as namespaced GraphML through a DOM tree and reads it back. Writing first declares
 * a fixed set of key elements, then adds a data element for each of a node's label, corner, size
 * and fill, and for each edge's label and point path. Reading parses the XML and maps each key id
 * to its attr.name, so data is looked up by name. It then collects NodeItem and EdgeItem records
 * and passes them to GraphHandler.fill.
 */
package app.handler;

import app.table.Graph;

import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Point;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Plain GraphML: nodes and edges with their data in &lt;data&gt; elements declared by &lt;key&gt;
 * elements: label, x and y (upper-left corner), width, height, fill, and the edge's points
 * "x,y x,y ..." from the source point through the bends to the target point.
 */
public class GraphMlHandler extends GraphHandler {

    /**
     * Every element written is created in this namespace.
     */
    private static final String NS = "http://graphml.graphdrawing.org/xmlns";
    /**
     * Each row is id, for and attr.type. The edge label key has the id edgelabel, so it does not
     * clash with the node label key, but both carry the attr.name label.
     */
    private static final String[][] KEYS = {
        {"label", "node", "string"}, {"x", "node", "double"}, {"y", "node", "double"},
        {"width", "node", "double"}, {"height", "node", "double"}, {"fill", "node", "string"},
        {"edgelabel", "edge", "string"}, {"points", "edge", "string"}};

    public void writeToPath(Graph graph, String filePath) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = (Element) doc.appendChild(doc.createElementNS(NS, "graphml"));
            for (String[] key : KEYS) {
                Element k = child(root, "key");
                k.setAttribute("id", key[0]);
                k.setAttribute("for", key[1]);
                k.setAttribute("attr.name", key[0].equals("edgelabel") ? "label" : key[0]);
                k.setAttribute("attr.type", key[2]);
            }
            Element g = child(root, "graph");
            g.setAttribute("id", "G");
            g.setAttribute("edgedefault", "directed");
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                Node n = nc.node();
                Element e = child(g, "node");
                // The ids are the index with an n or e prefix; the reader treats them only as
                // strings to match edge ends against.
                e.setAttribute("id", "n" + n.getIndex());
                // data writes nothing for a null value, so an unlabelled node has no label
                // element.
                data(e, "label", graph.getLabelText(n));
                // x and y here are the upper-left corner, unlike the center that GML writes.
                data(e, "x", String.valueOf(graph.getNodeX(n)));
                data(e, "y", String.valueOf(graph.getNodeY(n)));
                data(e, "width", String.valueOf(graph.getNodeWidth(n)));
                data(e, "height", String.valueOf(graph.getNodeHeight(n)));
                data(e, "fill", hex(graph.getNodeStyle(n).getFillColor()));
            }
            for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
                Edge edge = ec.edge();
                Element e = child(g, "edge");
                e.setAttribute("id", "e" + edge.getIndex());
                e.setAttribute("source", "n" + edge.source().getIndex());
                e.setAttribute("target", "n" + edge.target().getIndex());
                data(e, "edgelabel", graph.getLabelText(edge));
                List<String> points = new ArrayList<>();
                for (Point p : graph.getPath(edge)) {
                    points.add(point(p));
                }
                // An empty path gives an empty string, which the reader turns into no points.
                data(e, "points", String.join(" ", points));
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            // The transformer writes straight to the file. Configuration and transform failures
            // are wrapped as IOException below.
            t.transform(new DOMSource(doc), new StreamResult(new File(filePath)));
        } catch (javax.xml.parsers.ParserConfigurationException | javax.xml.transform.TransformerException ex) {
            throw new IOException("could not write " + filePath + ": " + ex.getMessage(), ex);
        }
    }

    private static Element child(Element parent, String name) {
        return (Element) parent.appendChild(parent.getOwnerDocument().createElementNS(NS, name));
    }

    private static void data(Element parent, String key, String value) {
        if (value != null) {
            Element d = child(parent, "data");
            d.setAttribute("key", key);
            d.setTextContent(value);
        }
    }

    private static String point(Point p) {
        return p.x + "," + p.y;
    }

    public void readFromUrl(Graph graph, URL url) throws IOException {
        Document doc;
        try (InputStream in = url.openStream()) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed for getLocalName in data and for the wildcard
            // namespace lookup in elements.
            f.setNamespaceAware(true);
            javax.xml.parsers.DocumentBuilder b = f.newDocumentBuilder();
            // Parse errors become exceptions only, with nothing printed.
            b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
            doc = b.parse(in);
        } catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException ex) {
            throw new IOException("GraphML: " + ex.getMessage(), ex);
        }
        // Data is found by the attr.name of its key, whatever the key's id.
        Map<String, String> names = new HashMap<>();
        for (Element k : elements(doc.getDocumentElement(), "key")) {
            // If two keys share an id, the last one wins. A key without attr.name maps to an empty
            // string, as getAttribute returns one for a missing attribute.
            names.put(k.getAttribute("id"), k.getAttribute("attr.name"));
        }
        List<NodeItem> nodes = new ArrayList<>();
        List<EdgeItem> edges = new ArrayList<>();
        try {
            // The wildcard lookup finds node elements at any depth and in any namespace, in
            // document order.
            for (Element e : elements(doc.getDocumentElement(), "node")) {
                Map<String, String> data = data(e, names);
                NodeItem n = new NodeItem();
                n.id = e.getAttribute("id");
                n.label = data.get("label");
                // A box is set only when both x and y are present, and the size defaults to 30 by
                // 30.
                if (data.containsKey("x") && data.containsKey("y")) {
                    n.box = new double[] {Double.parseDouble(data.get("x")), Double.parseDouble(data.get("y")),
                        Double.parseDouble(data.getOrDefault("width", "30")),
                        Double.parseDouble(data.getOrDefault("height", "30"))};
                }
                n.fill = data.containsKey("fill") ? color(data.get("fill")) : null;
                nodes.add(n);
            }
            for (Element e : elements(doc.getDocumentElement(), "edge")) {
                Map<String, String> data = data(e, names);
                EdgeItem edge = new EdgeItem();
                edge.source = e.getAttribute("source");
                edge.target = e.getAttribute("target");
                edge.label = data.get("label");
                // The path string is split on whitespace. "0.0,0.0 50.0,20.0" gives two points,
                // while an empty string gives one empty piece that is skipped. A piece without a
                // comma throws an index error, which is caught below.
                for (String p : data.getOrDefault("points", "").trim().split("\\s+")) {
                    if (!p.isEmpty()) {
                        String[] xy = p.split(",");
                        edge.points.add(new Point(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
                    }
                }
                edges.add(edge);
            }
        } catch (RuntimeException ex) {
            throw new IOException("GraphML: bad data: " + ex.getMessage(), ex);
        }
        fill(graph, nodes, edges);
    }

    private static List<Element> elements(Element root, String name) {
        // The "*" namespace matches any namespace, and the search covers all descendants, not just
        // direct children.
        NodeList list = root.getElementsByTagNameNS("*", name);
        List<Element> result = new ArrayList<>();
        for (int i = 0; i < list.getLength(); i++) {
            result.add((Element) list.item(i));
        }
        return result;
    }

    /** The element's own data values by key name. */
    private static Map<String, String> data(Element e, Map<String, String> names) {
        Map<String, String> data = new HashMap<>();
        // Only direct children are read. A key id with no declaration is used as the name as it
        // stands.
        for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element && "data".equals(c.getLocalName())) {
                String key = ((Element) c).getAttribute("key");
                data.put(names.getOrDefault(key, key), c.getTextContent());
            }
        }
        return data;
    }
}
