/*
 * Checks that ParallelEdgesAlgorithm spreads several edges between nodes c and d of the
 * ChannelFixtureTest graph side by side, optionally joining their ends. It also checks that the
 * selected-edges scope limits the work to the selected edges, uses them as masters, and restores
 * the data providers afterwards.
 */
package app.edgegroup;

import static app.edgegroup.ChannelFixtureTest.run;
import static org.junit.jupiter.api.Assertions.*;

import app.core.EdgeParameters;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.geom.Point;
import java.util.List;
import org.junit.jupiter.api.Test;

class ParallelEdgesAlgorithmTest extends ChannelFixtureTest {
  /**
   * Together with cd, this gives three edges between c and d: two from c to d and one reversed.
   */
  final Edge cd2 = g.createEdge(c, d), dc = g.createEdge(d, c);

  @Test
  void laysEdgesBetweenTheSameNodesSideBySide() {
    run(new ParallelEdgesAlgorithm(), g, "USE_ADAPTIVE_LINE_DISTANCE", "false", "LINE_DISTANCE", "8");
    // With a fixed line distance of 8, cd stays on the middle line y 165, cd2 goes 8 above it at
    // 157 and dc 8 below it at 173; dc's points run from x 215 back to 15 because it is reversed.
    assertEquals(List.of(new Point(15, 165), new Point(215, 165)), g.getPath(cd));
    assertEquals(List.of(new Point(15, 157), new Point(215, 157)), g.getPath(cd2));
    assertEquals(List.of(new Point(215, 173), new Point(15, 173)), g.getPath(dc));

    run(new ParallelEdgesAlgorithm(), g, "LINE_DISTANCE", "30", "JOINS_ENDS", "true", "JOIN_DISTANCE", "20");
    assertEquals(List.of(new Point(15, 165), new Point(35, 155), new Point(195, 155), new Point(215, 165)),
        g.getPath(cd2));
  }

  @Test
  void selectedEdgesAsScopeAndMastersAndTheProvidersRestored() {
    g.setSelected(cd2, true);
    g.setSelected(dc, true);
    DataProvider old = k -> false;
    g.addDataProvider(EdgeParameters.MASTER_EDGES_KEY, old);
    // With direction ignored, dc joins the same bundle as cd2; cd is not selected, so it stays out
    // of scope and gets no route.
    run(new ParallelEdgesAlgorithm(), g, "SCOPE", "SELECTED_EDGES", "USE_SELECTED_EDGES_AS_MASTER", "true",
        "CONSIDER_EDGE_DIRECTION", "false", "USE_ADAPTIVE_LINE_DISTANCE", "false");
    assertEquals(List.of(new Point(15, 165), new Point(215, 165)), g.getPath(cd2));
    assertEquals(List.of(new Point(215, 155), new Point(15, 155)), g.getPath(dc));
    assertFalse(g.hasRoute(cd));
    assertSame(old, g.getDataProvider(EdgeParameters.MASTER_EDGES_KEY));
    assertNull(g.getDataProvider(EdgeParameters.SCOPE_KEY));
  }
}
