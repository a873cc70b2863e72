/*
 * Checks that several small drawing parts put their pixels where expected. It paints them into a
 * shared 100×300 ARGB image that starts fully transparent, so any nonzero pixel counts as painted.
 * Each graphics context starts with red as its colour, which lets a test tell pixels drawn with
 * the caller's colour from pixels a part coloured itself. It also checks that a Container2 builds
 * its children by running its queued tasks.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import graphlib.geom.Point;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.jupiter.api.Test;

class TablePartsTest {
  private final BufferedImage image = new BufferedImage(100, 300, BufferedImage.TYPE_INT_ARGB);

  private Graphics2D graphics() {
    Graphics2D g = image.createGraphics();
    g.setColor(Color.RED);
    return g;
  }

  private boolean painted(int x, int y) {
    // In a fresh TYPE_INT_ARGB image every pixel is 0, so any nonzero value means something was
    // drawn there.
    return image.getRGB(x, y) != 0;
  }

  @Test
  void guideFollowsTheDragWithItsLineAndBounds() {
    // The guide is dragged from (50,100) to (70,200), yet its bounds stay centred on x 50 and span
    // y 30 to 270, 20 wide and 240 tall.
    Drawable guide = new GuideController(new Point(50, 100)).dragTo(new Point(70, 200));
    assertEquals(new Rectangle(40, 30, 20, 240), guide.getBounds());
    guide.paint(graphics());
    // The line is lit at y 41 and 259 but not at 35 or 265, so it stops short of the bounds, and
    // nothing is drawn 6 pixels to its side.
    assertTrue(painted(50, 41) && painted(50, 259) && painted(52, 102));
    assertFalse(painted(50, 35) || painted(50, 265) || painted(56, 100));
  }

  @Test
  void linesAreDrawnThroughTheSink() {
    new LineRenderer().render(graphics(), List.of(new Line2D.Double(10, 10, 10, 20), new Line2D.Double(30, 5, 40, 5)));
    assertTrue(painted(10, 15) && painted(35, 5));
    // The point (20,15) lies between the two lines, so it must stay untouched.
    assertFalse(painted(20, 15));
  }

  @Test
  void delegateForwardsToTheGraphRenderer() {
    GraphRenderer graphRenderer = new GraphRenderer();
    Renderer renderer = graphRenderer.asRenderer();
    // The delegate returned by asRenderer shares the graph renderer's info object rather than
    // holding its own.
    assertSame(graphRenderer.getInfo(), renderer.getInfo());
    renderer.paintNode(graphics(), new NodeFigure(new Rectangle(10, 10, 20, 20), Color.BLUE));
    renderer.paintEdge(graphics(), new EdgeFigure(new Line2D.Double(50, 50, 50, 80)));
    // The node's interior takes its own blue, while its left edge at (10,20) and the edge line are
    // drawn with the caller's red.
    assertEquals(Color.BLUE.getRGB(), image.getRGB(20, 20));
    assertEquals(Color.RED.getRGB(), image.getRGB(10, 20));
    assertEquals(Color.RED.getRGB(), image.getRGB(50, 60));
  }

  @Test
  void containerRunsItsQueuedSetup() {
    Container2 container = new Container2(List.of("a", "b"), "default");
    // Running the queued tasks fills the children from the given list and leaves the task queue
    // empty.
    assertTrue(container.runTasks());
    assertEquals(List.of("a", "b"), container.children);
    assertTrue(container.tasks.isEmpty());

    Container2 empty = new Container2(List.of(), "default");
    // With no names given, the setup falls back to the single default child.
    empty.runTasks();
    assertEquals(List.of("default"), empty.children);
  }
}
