/*
 * Round-trip tests for the graph file formats: a writer module saves a sample graph to a temporary
 * file and the matching reader loads it into a new graph. GML and GraphML must keep labels,
 * geometry, fill color and bends, while TGF keeps only structure and labels. Further tests cover
 * TGF label options, errors reported on standard error without touching the graph, the default URL
 * fallback, and undoing a read. Modules are loaded by class name and driven through run, which
 * sets the URL first.
 */
package app.graph.format;

import static org.junit.jupiter.api.Assertions.*;

import app.table.Graph;
import graphlib.base.Edge;
import graphlib.base.Node;
import graphlib.geom.Point;
import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class FormatRoundTripTest {

    @TempDir
    Path dir;

    /**
     * Three nodes with different labels, sizes, positions and a red fill, plus an edge a to b with
     * a label and a bend, and an edge b to c.
     */
    static Graph sample() {
        Graph g = new Graph();
        Node a = g.createNode(), b = g.createNode(), c = g.createNode();
        g.setLabelText(a, "first node");
        g.setLabelText(b, "B");
        g.setNodeLocation(b, 100, 60);
        g.setNodeSize(b, 50, 20);
        g.getNodeStyle(c).setFillColor(Color.RED);
        g.setNodeLocation(c, -40, 120);
        Edge e = g.createEdge(a, b);
        g.setLabelText(e, "a to b");
        g.getBends(e).add(120, 15);
        g.createEdge(b, c);
        return g;
    }

    /**
     * The URL must be set before run, because the module reads or writes where it points;
     * ImageExportTest uses this helper too.
     */
    static void run(GraphIoBase module, Graph graph, File file) throws Exception {
        module.setUrl(file.toURI().toURL());
        module.run(graph);
    }

    /**
     * Each row gives the writer, the reader, the file extension, and whether geometry is expected
     * to survive.
     */
    @ParameterizedTest
    @CsvSource({"GmlOutput,GmlInput,gml,true", "GraphMlOutput,GraphMlInput,graphml,true", "TgfOutput,TgfInput,tgf,false"})
    void roundTripKeepsTheGraph(String out, String in, String ext, boolean geometry) throws Exception {
        Graph g = sample();
        File f = dir.resolve("g." + ext).toFile();
        run((GraphIoBase) Class.forName("app.graph.format." + out).getDeclaredConstructor().newInstance(), g, f);
        Graph r = new Graph();
        run((GraphIoBase) Class.forName("app.graph.format." + in).getDeclaredConstructor().newInstance(), r, f);
        assertEquals(3, r.nodeCount());
        assertEquals(2, r.edgeCount());
        // Nodes are ordered by index, so the original and the read graph can be compared pair by
        // pair.
        Node[] gn = nodes(g), rn = nodes(r);
        for (int i = 0; i < 3; i++) {
            assertEquals(g.getLabelText(gn[i]), r.getLabelText(rn[i]));
            if (geometry) {
                assertEquals(g.getNodeX(gn[i]), r.getNodeX(rn[i]));
                assertEquals(g.getNodeY(gn[i]), r.getNodeY(rn[i]));
                assertEquals(g.getNodeWidth(gn[i]), r.getNodeWidth(rn[i]));
                assertEquals(g.getNodeHeight(gn[i]), r.getNodeHeight(rn[i]));
                assertEquals(g.getNodeStyle(gn[i]).getFillColor(), r.getNodeStyle(rn[i]).getFillColor());
            }
        }
        Edge[] ge = g.getEdgeArray(), re = r.getEdgeArray();
        for (int i = 0; i < 2; i++) {
            assertEquals(ge[i].source().getIndex(), re[i].source().getIndex());
            assertEquals(ge[i].target().getIndex(), re[i].target().getIndex());
            assertEquals(g.getLabelText(ge[i]), r.getLabelText(re[i]));
        }
        if (geometry) {
            assertEquals(List.of(new Point(120, 15)), r.getBendPoints(re[0]));
            assertEquals(g.getSourcePoint(ge[0]), r.getSourcePoint(re[0]));
        }
    }

    /**
     * Each node is stored at its own index, so indices must run from 0 to nodeCount - 1.
     */
    static Node[] nodes(Graph g) {
        Node[] n = new Node[g.nodeCount()];
        for (var c = g.nodes(); c.ok(); c.next()) {
            n[c.node().getIndex()] = c.node();
        }
        return n;
    }

    @Test
    void tgfReadIgnoresLabelsWhenAsked() throws Exception {
        File f = dir.resolve("g.tgf").toFile();
        // Node lines come first, "#" separates them from edge lines, and the text after the ids is
        // the label.
        Files.writeString(f.toPath(), "1 one\n2 two words\n#\n1 2 edge label\n");
        TgfInput in = new TgfInput();
        in.getOptions().set(TgfInput.IGNORE_NODE_LABELS, true);
        Graph r = new Graph();
        run(in, r, f);
        Node[] n = nodes(r);
        assertNull(r.getLabelText(n[0]));
        assertEquals("edge label", r.getLabelText(r.getEdgeArray()[0]));
        TgfOutput out = new TgfOutput();
        out.getOptions().set(TgfOutput.IGNORE_EDGE_LABELS, true);
        r.setLabelText(n[1], "two");
        run(out, r, f);
        // Written ids are renumbered from 0; the first node has no label because it was ignored on
        // reading, and the edge label is dropped by IGNORE_EDGE_LABELS.
        assertEquals("0\n1 two\n#\n0 1\n", Files.readString(f.toPath()).replace("\r", ""));
    }

    @ParameterizedTest
    @CsvSource({"GmlInput,'graph [ node [ id 0 ] edge [ source 0 target 7 ] ]'",
        "GraphMlInput,'<graphml><graph><node id=\"a\"'", "TgfInput,''"})
    void badOrMissingFileIsReportedAndLeavesTheGraph(String in, String text) throws Exception {
        File f = dir.resolve("bad").toFile();
        if (!text.isEmpty()) {
            Files.writeString(f.toPath(), text);
        }
        Graph g = sample();
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Standard error is captured and always restored in finally, so a failing read cannot
        // leave it redirected.
        System.setErr(new PrintStream(buf, true));
        try {
            run((GraphIoBase) Class.forName("app.graph.format." + in).getDeclaredConstructor().newInstance(), g, f);
        } finally {
            System.setErr(err);
        }
        assertTrue(buf.toString().startsWith("Error: "), buf.toString());
        // The failed read must leave the sample graph as it was.
        assertEquals(3, g.nodeCount());
        assertEquals("B", g.getLabelText(nodes(g)[1]));
    }

    @Test
    void withoutUrlTheGraphsDefaultUrlIsUsed() throws Exception {
        Graph g = sample();
        GmlOutput out = new GmlOutput();
        // Without a URL on the module or a default URL on the graph, run throws with this message.
        assertEquals("No URL given", assertThrows(IllegalStateException.class, () -> out.run(g)).getMessage());
        File f = dir.resolve("default.gml").toFile();
        g.setDefaultUrl(f.toURI().toURL());
        out.run(g);
        assertTrue(Files.readString(f.toPath()).contains("label \"first node\""));
    }

    @Test
    void undoAfterAReadBringsBackTheGraphAsItWas() throws Exception {
        File gml = dir.resolve("g.gml").toFile(), tgf = dir.resolve("g.tgf").toFile();
        run(new GmlOutput(), sample(), gml);
        Files.writeString(tgf.toPath(), "1\n2\n3\n4\n5\n#\n1 2\n");
        Graph g = new Graph();
        run(new GmlInput(), g, gml);
        run(new TgfInput(), g, tgf);
        assertEquals(5, g.nodeCount());
        // The TGF read replaced the graph, giving 5 nodes rather than 8, and one undo restores
        // everything from the GML read, including labels, position, color and bend.
        assertTrue(g.undo());
        assertEquals(3, g.nodeCount());
        assertEquals(2, g.edgeCount());
        Node[] n = nodes(g);
        assertEquals("B", g.getLabelText(n[1]));
        assertEquals(100, g.getNodeX(n[1]));
        assertEquals(Color.RED, g.getNodeStyle(n[2]).getFillColor());
        Edge e = g.getEdgeArray()[0];
        assertEquals("a to b", g.getLabelText(e));
        assertEquals(List.of(new Point(120, 15)), g.getBendPoints(e));
    }
}
