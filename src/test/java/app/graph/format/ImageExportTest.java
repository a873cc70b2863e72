/*
 * Checks the image writers by exporting a small two-node graph to a temporary file, reading the
 * image back with ImageIO, and testing size and pixel colors. The expected numbers follow from
 * graph bounds of 140 by 100 plus a default margin of 10 on each side. Other tests cover selection
 * painting, a directed node label, JPEG quality, custom size, tiling with an HTML table,
 * transparent backgrounds and the error report for a missing folder. Modules are driven through
 * FormatRoundTripTest.run.
 */
package app.graph.format;

import static org.junit.jupiter.api.Assertions.*;

import app.table.Graph;
import app.table.NodeLabelModel;
import graphlib.base.Node;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ImageExportTest {

    @TempDir
    Path dir;

    /** Two 40 x 40 nodes, red at (0, 0) and blue at (100, 60), and an edge with a bend: bounds 140 x 100. */
    static Graph graph() {
        Graph g = new Graph();
        Node a = g.createNode(), b = g.createNode();
        g.setNodeSize(a, 40, 40);
        g.setNodeSize(b, 40, 40);
        g.setNodeLocation(b, 100, 60);
        g.getNodeStyle(a).setFillColor(Color.RED);
        g.getNodeStyle(b).setFillColor(Color.BLUE);
        g.setLabelText(a, "A");
        g.getBends(g.createEdge(a, b)).add(120, 20);
        return g;
    }

    /**
     * Uses a fresh copy of the standard graph.
     */
    BufferedImage write(ImageOutputBase module, String file, String... options) throws Exception {
        return write(module, graph(), file, options);
    }

    /**
     * Options come in name/value pairs; null is returned when no file exists at the given name, as
     * with tiling or a failed write.
     */
    BufferedImage write(ImageOutputBase module, Graph graph, String file, String... options) throws Exception {
        for (int i = 0; i < options.length; i += 2) {
            module.getOptions().set(options[i], options[i + 1]);
        }
        File f = dir.resolve(file).toFile();
        FormatRoundTripTest.run(module, graph, f);
        return f.exists() ? ImageIO.read(f) : null;
    }

    /**
     * Each color channel may differ by the tolerance to allow for lossy formats, but alpha must
     * match exactly.
     */
    static void assertColor(Color expected, int rgb, int tolerance) {
        Color c = new Color(rgb, true);
        assertTrue(Math.abs(c.getRed() - expected.getRed()) <= tolerance
                && Math.abs(c.getGreen() - expected.getGreen()) <= tolerance
                && Math.abs(c.getBlue() - expected.getBlue()) <= tolerance
                && c.getAlpha() == expected.getAlpha(), c + " is not " + expected);
    }

    @ParameterizedTest
    @CsvSource({"PngImageIoOutput,png,0", "GifOutput,gif,8", "JpgOutput,jpg,40"})
    void eachWriterDrawsTheGraph(String module, String ext, int tolerance) throws Exception {
        Graph g = graph();
        BufferedImage image = write((ImageOutputBase) Class.forName("app.graph.format." + module)
                .getDeclaredConstructor().newInstance(), g, "g." + ext);
        assertNull(g.getGraphData(), "the graph keeps its own view");
        // 140 by 100 bounds plus 10 margin on each side give 160 by 120.
        assertEquals(160, image.getWidth());
        assertEquals(120, image.getHeight());
        // Node a covers 0 to 40, so with the margin it spans image pixels 10 to 50 and (15, 15)
        // lies inside it.
        assertColor(Color.RED, image.getRGB(15, 15), tolerance);
        // Node b spans 110 to 150 by 70 to 110 in the image, so (145, 105) lies inside it.
        assertColor(Color.BLUE, image.getRGB(145, 105), tolerance);
        // (2, 118) falls in the bottom-left margin, which shows the white background.
        assertColor(Color.WHITE, image.getRGB(2, 118), tolerance);
    }

    @Test
    void selectionIsMarkedOnlyWhenAsked() throws Exception {
        Graph g = graph();
        g.setSelected(g.nodes().node(), true);
        // x 10 is node a's left border in the image: black normally, orange (255, 140, 0) only
        // with SELECTION_PAINTING.
        assertColor(Color.BLACK, write(new PngImageIoOutput(), g, "a.png").getRGB(10, 30), 0);
        assertColor(new Color(255, 140, 0), write(new PngImageIoOutput(), g, "b.png", "SELECTION_PAINTING", "true")
                .getRGB(10, 30), 0);
    }

    @Test
    void aLabelWithADirectionIsDrawnOutsideItsNodeThatWay() throws Exception {
        Graph g = graph();
        g.getNodeLabels(g.nodes().node()).get(0).setModel(new NodeLabelModel(), 180.0);
        BufferedImage image = write(new PngImageIoOutput(), g, "l.png");
        // left is the extra width the label adds beyond the usual 160.
        int left = image.getWidth() - 160;
        boolean text = false;
        // Only columns left of node a, which now starts at 10 + left, are scanned for dark text
        // pixels.
        for (int x = 0; x < 10 + left; x++) {
            for (int y = 10; y < 50; y++) {
                text |= new Color(image.getRGB(x, y)).getRed() < 128;
            }
        }
        assertTrue(left > 0 && text, "the label widens the picture and lies left of its node");
    }

    @Test
    void jpgQualityIsTheCompression() throws Exception {
        write(new JpgOutput(), "low.jpg", "QUALITY", "1");
        write(new JpgOutput(), "high.jpg", "QUALITY", "100");
        // Lower quality means stronger compression, so the file is smaller.
        assertTrue(dir.resolve("low.jpg").toFile().length() < dir.resolve("high.jpg").toFile().length());
    }

    @Test
    void customSizeKeepsTheAspectRatio() throws Exception {
        BufferedImage image = write(new PngImageIoOutput(), "w.png", "SIZE", "USE_CUSTOM_WIDTH", "CUSTOM_WIDTH", "280",
                "MARGIN", "0");
        // Width 280 scales 140 by 2 with no margin, so the height becomes 200.
        assertEquals(280, image.getWidth());
        assertEquals(200, image.getHeight());
        image = write(new PngImageIoOutput(), "h.png", "SIZE", "USE_CUSTOM_HEIGHT", "CUSTOM_HEIGHT", "50", "MARGIN", "0");
        // Height 50 halves 100, so the width becomes 70.
        assertEquals(70, image.getWidth());
        image = write(new PngImageIoOutput(), "s.png", "SCALING_FACTOR", "0.5");
        // The scale of 0.5 applies to the graph only: 70 plus the unscaled margin of 20 gives 90.
        assertEquals(90, image.getWidth());
    }

    @Test
    void tilingWritesTilesAndTheHtmlTable() throws Exception {
        // With tiling, the named image itself is not written, so write returns null.
        assertNull(write(new PngImageIoOutput(), "t.png", "TILING_ACTIVE", "true", "GENERATE_HTML_TABLE", "true"));
        for (String tile : new String[] {"t_0_0.png", "t_0_1.png", "t_1_0.png", "t_1_1.png"}) {
            BufferedImage image = ImageIO.read(dir.resolve(tile).toFile());
            // The 160 by 120 picture is cut into 2 by 2 tiles of 80 by 60.
            assertEquals(80, image.getWidth());
            assertEquals(60, image.getHeight());
        }
        assertColor(Color.RED, ImageIO.read(dir.resolve("t_0_0.png").toFile()).getRGB(15, 15), 0);
        String html = Files.readString(dir.resolve("t.html"));
        // Splitting on "<img " yields one more piece than there are tags, so four tags give five
        // pieces.
        assertEquals(4, html.split("<img ").length - 1);
        // t_0_1.png must appear in the first table row, before its closing tag.
        assertTrue(html.indexOf("t_0_1.png") < html.indexOf("</tr>"));
    }

    @ParameterizedTest
    @CsvSource({"PngImageIoOutput,png", "GifOutput,gif"})
    void transparentBackgroundLeavesOnlyTheGraph(String module, String ext) throws Exception {
        BufferedImage image = write((ImageOutputBase) Class.forName("app.graph.format." + module)
                .getDeclaredConstructor().newInstance(), "t." + ext, "TRANSPARENT_BACKGROUND", "true");
        // The margin pixel must be fully transparent, while the node keeps its exact color.
        assertEquals(0, new Color(image.getRGB(2, 118), true).getAlpha());
        assertColor(Color.BLUE, image.getRGB(145, 105), 0);
    }

    @Test
    void transparentGifKeepsThePixelsThatAreMostlyOpaqueInThePng() throws Exception {
        Graph g = graph();
        g.removeBends(g.edges().edge());
        BufferedImage png = write(new PngImageIoOutput(), g, "d.png", "TRANSPARENT_BACKGROUND", "true");
        for (ImageOutputBase module : new ImageOutputBase[] {new GifOutput(), new GifImageIoOutput()}) {
            BufferedImage gif = write(module, g, "d.gif", "TRANSPARENT_BACKGROUND", "true");
            for (int y = 0; y < png.getHeight(); y++) {
                for (int x = 0; x < png.getWidth(); x++) {
                    // A GIF pixel is either fully opaque or transparent, so it must be opaque
                    // exactly where the PNG alpha is at least 128.
                    assertEquals(png.getRGB(x, y) >>> 24 >= 128, gif.getRGB(x, y) >>> 24 == 255, x + "," + y);
                }
            }
        }
    }

    @Test
    void writingIntoAMissingFolderReportsOneLine() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true));
        try {
            // The folder does not exist, so no file is written and write returns null.
            assertNull(write(new GifOutput(), "missing/g.gif"));
        } finally {
            System.setErr(err);
        }
        // The failure must be reported as exactly one line on standard error.
        assertEquals(1, buf.toString().lines().count(), buf.toString());
    }
}
