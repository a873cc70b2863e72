/*
 * Runs the command-line Example end to end on files in a temporary directory and checks the
 * written output. Arguments are the input path, the output path, then an optional module name and
 * KEY=value options for it. One run converts TGF to GML through a layout, and a second converts it
 * back. The tests also check the list of written files that a run prints to standard output, and
 * the exceptions thrown for unknown modules, unknown options, missing input, and editing without a
 * display.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExampleTest {

  @TempDir
  Path dir;

  @Test
  void convertsLaysOutAndWritesThroughTheModulesOfTheExtensions() throws Exception {
    Path tgf = dir.resolve("g.tgf");
    // Nodes as "id label", a "#" line, then edges as "source target [label]"; ids start at 1 here
    // to show they are renumbered.
    Files.writeString(tgf, "1 a\n2 b\n3 c\n#\n1 2 x\n2 3\n");
    Path gml = dir.resolve("g.gml");
    Example.run(new String[] {tgf.toString(), gml.toString(), "RandomLayout"});
    Path back = dir.resolve("back.tgf");
    Example.run(new String[] {gml.toString(), back.toString()});
    // Carriage returns and trailing spaces are stripped so only content is compared; ids 1, 2, 3
    // come back as 0, 1, 2.
    assertEquals("0 a\n1 b\n2 c\n#\n0 1 x\n1 2\n", Files.readString(back).replace("\r", "").replaceAll(" +\n", "\n"));
    assertTrue(Files.readString(gml).contains("label"));
  }

  @Test
  void namedInputModuleReadsInAndTheFilesWrittenArePrinted() throws Exception {
    Path tgf = dir.resolve("g.tgf");
    Files.writeString(tgf, "1 a\n2 b\n#\n1 2 x\n");
    Path gml = dir.resolve("o.gml");
    // IGNORE_NODE_LABELS drops the node label "a", while the edge label "x" must still reach the
    // GML.
    Example.run(new String[] {tgf.toString(), gml.toString(), "TgfInput", "IGNORE_NODE_LABELS=true"});
    assertFalse(Files.readString(gml).contains("\"a\""));
    assertTrue(Files.readString(gml).contains("\"x\""));
    PrintStream stdout = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Standard output is swapped to capture the "wrote" lines, and it is restored in the finally
    // block so later output reaches the console again.
    System.setOut(new PrintStream(buf, true));
    try {
      Example.run(new String[] {gml.toString(), dir.resolve("t.png").toString(), "PngImageIoOutput",
          "TILING_ACTIVE=true", "GENERATE_HTML_TABLE=true"});
    } finally {
      System.setOut(stdout);
    }
    // With tiling on, the image is written as tiles named after the output with _row_column
    // suffixes, plus an HTML table, and never as t.png itself.
    assertTrue(buf.toString().contains("wrote " + dir.resolve("t_1_1.png")), buf.toString());
    assertTrue(buf.toString().contains("wrote " + dir.resolve("t.html")), buf.toString());
    assertFalse(buf.toString().contains("t.png"), buf.toString());
  }

  @Test
  void refusesUnknownModulesOptionsAndFiles() throws Exception {
    Path tgf = dir.resolve("g.tgf");
    Files.writeString(tgf, "1 a\n#\n");
    String in = tgf.toString();
    String out = dir.resolve("o.gml").toString();
    assertThrows(IllegalArgumentException.class, () -> Example.run(new String[] {in, out, "NoSuchModule"}));
    assertThrows(IllegalArgumentException.class, () -> Example.run(new String[] {in, out, "RadialLayout", "NO_KEY=1"}));
    // A missing input file is a state error, unlike bad arguments, which are argument errors.
    assertThrows(IllegalStateException.class, () -> Example.run(new String[] {dir.resolve("none.gml").toString(), out}));
    // The test expects the run to have no display, so --edit must fail with exactly this message.
    assertEquals("--edit needs a display",
        assertThrows(IllegalStateException.class, () -> Example.run(new String[] {"--edit", in, out, "RadialLayout"})).getMessage());
  }
}
