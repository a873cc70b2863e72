package app.edgegroup;

import static app.edgegroup.ChannelFixtureTest.assertOrthogonalClear;
import static app.edgegroup.ChannelFixtureTest.run;
import static org.junit.jupiter.api.Assertions.*;

import app.layout.GraphProperties;
import app.layout.PropertyKeys;
import app.layout.router.Geom;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.geom.Point;
import graphlib.layout.EdgeLayoutState;
import java.util.List;
import org.junit.jupiter.api.Test;

class PolylineEdgeRouterTest extends ChannelFixtureTest {

  @Test
  void routesOrthogonallyOrWithDiagonalCorners() {
    run(new PolylineEdgeRouter(), g, "ENABLE_POLYLINE_ROUTING", "false", "MINIMAL_NODE_TO_EDGE_DISTANCE", "15",
        "MINIMAL_FIRST_SEGMENT_LENGTH", "20");
    for (Edge e : List.of(ab, cd)) {
      assertOrthogonalClear(g, e, 15);
      List<Point> p = g.getPath(e);
      assertTrue(p.size() == 2 || Geom.dist(p.get(0), p.get(1)) >= 20, p.toString());
    }
    run(new PolylineEdgeRouter(), g, "PREFERRED_POLYLINE_SEGMENT_LENGTH", "10", "MINIMAL_FIRST_SEGMENT_LENGTH", "0",
        "MINIMAL_LAST_SEGMENT_LENGTH", "0", "MINIMAL_NODE_TO_EDGE_DISTANCE", "20");
    List<Point> p = g.getPath(ab);
    assertTrue(p.size() > 4, p.toString());
    for (int i = 0; i + 1 < p.size(); i++) {
      Point u = p.get(i), v = p.get(i + 1);
      assertTrue(u.x == v.x || u.y == v.y || Math.abs(Geom.dist(u, v) - 10) < 1e-6, p.toString());
    }
  }

  @Test
  void scopeSelectedEdgesLeavesTheOthersAndItsFilter() {
    g.getBends(cd).add(100, 250);
    g.setSelected(ab, true);
    run(new PolylineEdgeRouter(), g, "SCOPE", "SCOPE_SELECTED_EDGES");
    assertEquals(List.of(new Point(100, 250)), g.getBendPoints(cd));
    assertTrue(g.getBends(ab).size() >= 2);
    assertNull(g.getDataProvider(PropertyKeys.SELECTED_EDGES));
  }

  @Test
  void honoursASideConstraintAndASourceGroup() {
    Edge ad = g.createEdge(a, d);
    DataProvider sides = k -> k == cd ? EdgeLayoutState.of((byte) 1, false) : null;
    DataProvider groups = k -> k == ab || k == ad ? "g" : null;
    g.addDataProvider(GraphProperties.SOURCE_MAP, sides);
    g.addDataProvider(GraphProperties.SOURCE_GROUP_KEY, groups);
    run(new PolylineEdgeRouter(), g, "ENABLE_POLYLINE_ROUTING", "false");
    List<Point> p = g.getPath(cd);
    assertEquals(g.getNodeY(c), p.get(0).y);
    assertTrue(p.get(1).y < p.get(0).y);
    List<Point> p1 = g.getPath(ab);
    List<Point> p2 = g.getPath(ad);
    assertEquals(p1.get(0), p2.get(0));
    assertEquals(p1.get(1), p2.get(1));
  }
}
