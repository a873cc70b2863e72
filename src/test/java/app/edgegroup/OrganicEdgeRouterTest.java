/*
 * Checks OrganicEdgeRouter on the ChannelFixtureTest graph. In the first test, edge ab, which runs
 * across node x, must get bends that keep it at least the minimal distance from x, while cd keeps
 * the bend it was given beforehand. In the second test, selection-only routing must route just the
 * selected edge, may move nodes, and must leave the data providers as they were.
 */
package app.edgegroup;

import static app.edgegroup.ChannelFixtureTest.run;
import static org.junit.jupiter.api.Assertions.*;

import app.layout.SelectionProcessor;
import app.layout.router.Geom;
import app.layout.router.LayoutContext;
import graphlib.base.DataProvider;
import graphlib.base.Node;
import graphlib.geom.Point;
import java.util.List;
import org.junit.jupiter.api.Test;

class OrganicEdgeRouterTest extends ChannelFixtureTest {

  @Test
  void leadsACrossingEdgeAroundTheNodeAndLeavesTheOthers() {
    g.getBends(cd).add(100, 250);
    run(new OrganicEdgeRouter(), g, "MINIMAL_NODE_DISTANCE", "15");
    List<Point> p = g.getPath(ab);
    assertTrue(p.size() > 2);
    // The box is grown by 15 minus 1e-3, so a path lying exactly at the minimal distance still
    // passes despite rounding.
    assertFalse(Geom.crossesAny(p, List.of(Geom.grow(Geom.box(g, x), 15 - 1e-3))), p.toString());
    assertEquals(List.of(new Point(100, 250)), g.getBendPoints(cd));
  }

  @Test
  void selectionOnlyRoutesSelectedEdgesAndRestoresTheProviders() {
    node(100, 150);
    Node z = node(210, 10);
    g.setSelected(ab, true);
    // A distinct provider is installed so assertSame can show the router puts back this same
    // object after using its own.
    DataProvider old = k -> null;
    g.addDataProvider(SelectionProcessor.SELECTION_KEY, old);
    run(new OrganicEdgeRouter(), g, "SELECTION_ONLY", "true", "ALLOW_MOVING_NODES", "true");
    assertTrue(g.hasRoute(ab));
    assertFalse(g.hasRoute(cd));
    assertSame(old, g.getDataProvider(SelectionProcessor.SELECTION_KEY));
    assertNull(g.getDataProvider(LayoutContext.EDGE_SELECTION_KEY));
    // z starts near b, and with ALLOW_MOVING_NODES its center must end at least 30 away from b's
    // center in x or in y.
    assertTrue(Math.abs(g.getNodeCenterX(z) - g.getNodeCenterX(b)) >= 30 || Math.abs(g.getNodeCenterY(z) - g.getNodeCenterY(b)) >= 30);
  }
}
