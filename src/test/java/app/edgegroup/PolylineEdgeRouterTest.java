/*
 * Checks PolylineEdgeRouter on the ChannelFixtureTest graph and on small graphs built per test.
 * The tests cover orthogonal routing with node distance and minimum first segments, diagonal
 * corners of the preferred length, and scope by selection. They also cover side constraints and
 * source groups read from data providers, cut corners near obstacles, label boxes as obstacles,
 * and the monotonic restriction. Most checks go through Geom helpers that measure paths against
 * grown node boxes.
 */
package app.edgegroup;

import static org.junit.jupiter.api.Assertions.*;

import app.layout.GraphProperties;
import app.layout.PropertyKeys;
import app.layout.router.Geom;
import app.table.Graph;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.Node;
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
      // A first segment of at least 20 is required only when the edge has bends; a two-point path
      // has no separate first segment to check.
      assertTrue(p.size() == 2 || Geom.dist(p.get(0), p.get(1)) >= 20, p.toString());
    }
    run(new PolylineEdgeRouter(), g, "PREFERRED_POLYLINE_SEGMENT_LENGTH", "10", "MINIMAL_FIRST_SEGMENT_LENGTH", "0",
        "MINIMAL_LAST_SEGMENT_LENGTH", "0", "MINIMAL_NODE_TO_EDGE_DISTANCE", "20");
    List<Point> p = g.getPath(ab);
    assertTrue(p.size() > 4, p.toString());
    for (int i = 0; i + 1 < p.size(); i++) {
      Point u = p.get(i), v = p.get(i + 1);
      // Each segment is either axis-parallel or a diagonal corner whose length equals the
      // preferred polyline segment length of 10.
      assertTrue(u.x == v.x || u.y == v.y || Math.abs(Geom.dist(u, v) - 10) < 1e-6, p.toString());
    }
  }

  @Test
  void scopeSelectedEdgesLeavesTheOthersAndItsFilter() {
    g.getBends(cd).add(100, 250);
    g.setSelected(ab, true);
    run(new PolylineEdgeRouter(), g, "SCOPE", "SCOPE_SELECTED_EDGES");
    // cd is not selected, so its bend at (100, 250) must survive unchanged.
    assertEquals(List.of(new Point(100, 250)), g.getBendPoints(cd));
    assertTrue(g.getBends(ab).size() >= 2);
    // The router's own selected-edges provider must be removed again after the run.
    assertNull(g.getDataProvider(PropertyKeys.SELECTED_EDGES));
  }

  @Test
  void honoursASideConstraintAndASourceGroup() {
    Edge ad = g.createEdge(a, d);
    // Side code 1 is given only to cd's source end; ab and ad share the source group tag "g".
    DataProvider sides = k -> k == cd ? EdgeLayoutState.of((byte) 1, false) : null;
    DataProvider groups = k -> k == ab || k == ad ? "g" : null;
    g.addDataProvider(GraphProperties.SOURCE_MAP, sides);
    g.addDataProvider(GraphProperties.SOURCE_GROUP_KEY, groups);
    run(new PolylineEdgeRouter(), g, "ENABLE_POLYLINE_ROUTING", "false");
    List<Point> p = g.getPath(cd);
    // cd starts on c's top border, since its y equals c's y, and the next point is higher, so the
    // edge leaves upward as the side code asks.
    assertEquals(g.getNodeY(c), p.get(0).y);
    assertTrue(p.get(1).y < p.get(0).y);
    List<Point> p1 = g.getPath(ab);
    List<Point> p2 = g.getPath(ad);
    // Edges in one source group share their first segment, so the first two points match.
    assertEquals(p1.get(0), p2.get(0));
    assertEquals(p1.get(1), p2.get(1));
  }

  @Test
  void aCutCornerKeepsTheNodeToEdgeDistance() {
    Graph h = new Graph();
    Node a = node(h, 50, 100, 40, 40), o = node(h, 160, 150, 160, 60);
    node(h, 50, 250, 40, 40);
    Edge at = h.createEdge(a, node(h, 250, 300, 40, 40));
    run(new PolylineEdgeRouter(), h);
    List<Point> p = h.getPath(at);
    for (int i = 0; i + 1 < p.size(); i++) {
      // Every segment must stay more than just under 10 from the box of o, the obstacle between
      // the end nodes.
      assertFalse(Geom.near(p.get(i), p.get(i + 1), List.of(Geom.box(h, o)), 10 - 1e-6), p.toString());
    }
  }

  @Test
  void cutsThatMeetOnAShortSegmentLeaveNoZeroLengthSegment() {
    Graph h = new Graph();
    Edge e = h.createEdge(node(h, 50, 95, 40, 20), node(h, 200, 160, 40, 20));
    node(h, 150, 90, 40, 20);
    // Every edge gets source side 4 and target side 1, which forces corners that are cut close
    // together on a short segment.
    h.addDataProvider(GraphProperties.SOURCE_MAP, (DataProvider) k -> EdgeLayoutState.of((byte) 4, false));
    h.addDataProvider(GraphProperties.TARGET_MAP, (DataProvider) k -> EdgeLayoutState.of((byte) 1, false));
    run(new PolylineEdgeRouter(), h);
    List<Point> p = h.getPath(e);
    for (int i = 0; i + 1 < p.size(); i++) {
      // The message supplier only builds the coordinate list when an assertion fails.
      assertTrue(Geom.dist(p.get(i), p.get(i + 1)) > 1e-6, () -> p.stream().map(q -> q.x + "," + q.y).toList().toString());
    }
  }

  @Test
  void labelBoxesAreObstaclesWhereTheOptionsSaySo() {
    for (boolean nodeLabel : new boolean[] {true, false}) {
      for (String consider : new String[] {"false", "true"}) {
        Graph h = new Graph();
        Edge pq = h.createEdge(node(h, 120, 0, 40, 40), node(h, 120, 300, 40, 40));
        Edge e = pq;
        if (nodeLabel) {
          h.setLabelText(node(h, 200, 150, 20, 20), "a very long node label here");
        } else {
          h.setLabelText(pq, "a long edge label");
          e = h.createEdge(node(h, 20, 150, 20, 20), node(h, 320, 150, 20, 20));
        }
        run(new PolylineEdgeRouter(), h, nodeLabel ? "CONSIDER_NODE_LABELS" : "CONSIDER_EDGE_LABELS", consider);
        // These are fixed rectangles inside the label area; the path crosses one exactly when the
        // label is not considered, which is what assertEquals compares.
        double[] inner = nodeLabel ? new double[] {102, 146, 196, 8} : new double[] {70, 142, 100, 16};
        assertEquals(consider.equals("false"), Geom.crossesAny(h.getPath(e), List.of(inner)), h.getPath(e).toString());
      }
    }
  }

  @Test
  void aGroupLeavesOnTheSideThatSuitsAllItsMembers() {
    Graph h = new Graph();
    Node[] n = abx(h);
    List<Edge> group = List.of(h.createEdge(n[0], n[1]), h.createEdge(n[0], node(h, 200, 300, 40, 40)),
        h.createEdge(n[0], node(h, 150, -60, 40, 40)));
    // EdgeGroupRouter first groups the three edges from n[0] automatically; the polyline router
    // then routes them as a group.
    run(new EdgeGroupRouter(), h, "CONFIGURATION_METHOD", "AUTOMATIC");
    run(new PolylineEdgeRouter(), h, "ENABLE_POLYLINE_ROUTING", "false");
    for (Edge e : group) {
      List<Point> p = h.getPath(e);
      assertEquals(h.getPath(group.get(0)).get(0), p.get(0));
      // A positive dot product means the first segment points into the half-plane toward the
      // target's center, so the shared exit side suits every member.
      assertTrue((p.get(1).x - p.get(0).x) * (h.getNodeCenterX(e.target()) - p.get(0).x)
          + (p.get(1).y - p.get(0).y) * (h.getNodeCenterY(e.target()) - p.get(0).y) > 0, p.toString());
    }
  }

  @Test
  void endNodesKeepTheDistanceAndNoMonotonicRouteGivesAFreeOne() {
    for (String restriction : new String[] {"MONOTONIC_NONE", "MONOTONIC_HORIZONTAL"}) {
      Graph h = new Graph();
      Node a = node(h, 50, 100, 40, 40), b = node(h, 350, 100, 40, 40);
      if (restriction.equals("MONOTONIC_HORIZONTAL")) {
        // Only the horizontal case gets a blocking node between a and b, so the unrestricted case
        // can route freely.
        node(h, 200, 100, 60, 60);
      }
      Edge ab = h.createEdge(a, b);
      // Sides are fixed as 8 at the source and 4 at the target for every edge.
      h.addDataProvider(GraphProperties.SOURCE_MAP, (DataProvider) k -> EdgeLayoutState.of((byte) 8, false));
      h.addDataProvider(GraphProperties.TARGET_MAP, (DataProvider) k -> EdgeLayoutState.of((byte) 4, false));
      run(new PolylineEdgeRouter(), h, "ENABLE_POLYLINE_ROUTING", "false", "MONOTONIC_RESTRICTION", restriction);
      List<Point> p = h.getPath(ab);
      assertOrthogonalClear(h, ab, 10);
      // The end points are left out because they lie on the node borders themselves; every inner
      // bend must stay about 10 from both end boxes.
      assertFalse(Geom.crossesAny(p.subList(1, p.size() - 1), List.of(Geom.grow(Geom.box(h, a), 10 - 1e-3),
          Geom.grow(Geom.box(h, b), 10 - 1e-3))), p.toString());
    }
  }

  @Test
  void anExpiredTimeLimitSearchesNoFurtherEdge() {
    // A negative duration means the limit has already passed when routing starts; cd is still
    // expected to get bends.
    run(new PolylineEdgeRouter(), g, "MAXIMAL_DURATION", "-1");
    assertFalse(g.getBendPoints(cd).isEmpty());
  }
}
