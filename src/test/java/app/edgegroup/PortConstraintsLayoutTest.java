/*
 * Checks that PortConstraintsLayout writes an EdgeLayoutState per edge end into the SOURCE_MAP and
 * TARGET_MAP data providers. The side can be taken from the drawn geometry or entered manually,
 * and can be limited to edges at selected nodes. REMOVE_ALL takes both maps off. The tests read
 * side codes 1, 2, 4 and 8 and the fixed flag back through assertState.
 */
package app.edgegroup;

import static org.junit.jupiter.api.Assertions.*;

import app.layout.GraphProperties;
import app.table.Graph;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.Node;
import graphlib.geom.Point;
import graphlib.layout.EdgeLayoutState;
import java.util.List;
import org.junit.jupiter.api.Test;

class PortConstraintsLayoutTest {
  final Graph g = new Graph();
  /**
   * a stays at the default location, b sits to its right at (100, 0) and c below it at (0, 100).
   */
  final Node a = g.createNode(), b = g.createNode(), c = g.createNode();
  final Edge ab = g.createEdge(a, b), ac = g.createEdge(a, c), over = g.createEdge(a, b);

  PortConstraintsLayoutTest() {
    g.setNodeLocation(b, 100, 0);
    g.setNodeLocation(c, 0, 100);
    // The route of over rises above both nodes before coming down, so its ends leave and enter
    // from the top.
    g.setRoute(over, List.of(new Point(15, 15), new Point(15, -50), new Point(115, -50),
        new Point(115, 15)));
  }

  /**
   * Options come in name/value pairs, and a fresh layout is made each call; the source map is
   * returned for inspection.
   */
  private DataProvider run(String... options) {
    PortConstraintsLayout layout = new PortConstraintsLayout();
    for (int i = 0; i < options.length; i += 2) {
      layout.getOptions().set(options[i], options[i + 1]);
    }
    layout.run(g);
    return g.getDataProvider(GraphProperties.SOURCE_MAP);
  }

  private DataProvider targets() {
    return g.getDataProvider(GraphProperties.TARGET_MAP);
  }

  private static void assertState(int side, boolean fixed, Object actual) {
    EdgeLayoutState state = (EdgeLayoutState) actual;
    assertEquals(side, state.getSide());
    assertEquals(fixed, state.isFixed());
  }

  @Test
  void fromSketchGivesTheSideWhereTheEdgeLeavesOrEnters() {
    DataProvider sources = run("SOURCE_PORT_FIXED", "true");
    // ab leaves a to the right (4) and enters b from the left (8), ac leaves downward (2) and
    // enters from the top (1), and over uses 1 at both ends; only source ends are fixed because
    // only SOURCE_PORT_FIXED was set.
    assertState(4, true, sources.get(ab));
    assertState(8, false, targets().get(ab));
    assertState(2, true, sources.get(ac));
    assertState(1, false, targets().get(ac));
    assertState(1, true, sources.get(over));
    assertState(1, false, targets().get(over));
  }

  @Test
  void manualSidesAndSelectedNodesScopeKeepingOtherEntries() {
    DataProvider sources = run("CONFIGURATION_METHOD", "ENTER_MANUALLY", "SIDE_AT_SOURCE", "WEST",
        "SIDE_AT_TARGET", "ANYSIDE");
    // WEST is stored as 8 and ANYSIDE as 0.
    assertState(8, false, sources.get(ac));
    assertState(0, false, targets().get(ac));
    g.setSelected(b, true);
    run("CONFIGURATION_METHOD", "ENTER_MANUALLY", "SIDE_AT_SOURCE", "SOUTH",
        "SIDE_AT_TARGET", "NORTH", "TARGET_PORT_FIXED", "true", "SPHERE_OF_ACTION", "SELECTED_NODES");
    // The second run reuses the same source map object rather than installing a new one.
    assertSame(sources, g.getDataProvider(GraphProperties.SOURCE_MAP));
    // Only ends at the selected node b change: ab's target gets NORTH, 1, fixed, while ab's source
    // at a keeps the earlier 8 and ac keeps 0.
    assertState(1, true, targets().get(ab));
    assertState(8, false, sources.get(ab));
    assertState(0, false, targets().get(ac));
  }

  @Test
  void removeAllTakesBothMapsOff() {
    run();
    // After a run has created the maps, REMOVE_ALL leaves neither provider.
    assertNull(run("REMOVE_ALL", "true"));
    assertNull(targets());
  }
}
