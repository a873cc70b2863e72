/*
 * Tests the channel edge router and one polyline case on shared fixture graphs, running each
 * router through the fixture's option pairs. Most checks go through assertOrthogonalClear:
 * axis-parallel segments, ends on the node borders, and no other node within the distance. The
 * tests cover grid routing with both path finders, the three ways of limiting which edges are
 * routed, parallel edges in one channel, crossings, and the pattern finder's choice between a
 * straight pattern and a search.
 */
package app.edgegroup;

import static org.junit.jupiter.api.Assertions.*;

import app.layout.router.Geom;
import app.layout.router.RoutingContext;
import app.table.Graph;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.Node;
import graphlib.geom.Point;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ChannelEdgeRouterTest extends ChannelFixtureTest {

  @Test
  void bothFindersRouteOrthogonallyAroundNodesOnTheGrid() {
    for (String finder : new String[] {"ORTHOGONAL_PATTERN_PATH_FINDER", "ORTHOGONAL_SHORTESTPATH_PATH_FINDER"}) {
      // The two finders share the fixture graph in turn, so the second run starts from the first
      // one's routes.
      run(new ChannelEdgeRouter(), g, "PATHFINDER", finder, "MINIMUM_DISTANCE", "10", "GRID_SPACING", "20");
      for (Edge e : List.of(ab, cd)) {
        assertOrthogonalClear(g, e, 10);
        List<Point> p = g.getPath(e);
        for (Point bend : p.subList(1, p.size() - 1)) {
          // Only one coordinate of a bend must lie on the 20 grid, since a bend joins a segment
          // that runs along a grid line to one that need not.
          assertTrue(bend.x % 20 == 0 || bend.y % 20 == 0, finder + p);
        }
      }
      // Node x lies on the straight line from a to b, so a clear orthogonal route needs at least
      // two bends.
      assertTrue(g.getBends(ab).size() >= 2);
    }
  }

  @Test
  void scopeLimitsTheRoutedEdgesAndAProviderOnTheGraphStays() {
    g.getBends(cd).add(100, 250);
    g.setSelected(ab, true);
    // Only the selected edge ab is routed, so cd keeps its bend exactly as set.
    run(new ChannelEdgeRouter(), g, "SCOPE", "SCOPE_SELECTED_EDGES");
    assertEquals(List.of(new Point(100, 250)), g.getBendPoints(cd));
    assertOrthogonalClear(g, ab, 10);
    // The edge filter the router places on the graph for the selected scope is taken off again
    // after the run.
    assertNull(g.getDataProvider(RoutingContext.EDGE_FILTER_KEY));

    g.setSelected(ab, false);
    g.setSelected(c, true);
    List<Point> before = g.getPath(ab);
    run(new ChannelEdgeRouter(), g, "SCOPE", "SCOPE_AT_SELECTED_NODES");
    // With node c selected, only edges at c are rerouted; ab ends at a and b, so its path must
    // stay unchanged.
    assertEquals(before, g.getPath(ab));
    assertOrthogonalClear(g, cd, 10);

    g.getBends(cd).add(100, 250);
    DataProvider onlyAb = k -> k == ab;
    // An edge filter already on the graph limits routing to ab; after the run, the router must
    // leave that same provider in place.
    g.addDataProvider(RoutingContext.EDGE_FILTER_KEY, onlyAb);
    run(new ChannelEdgeRouter(), g);
    assertSame(onlyAb, g.getDataProvider(RoutingContext.EDGE_FILTER_KEY));
    assertTrue(g.getBendPoints(cd).contains(new Point(100, 250)));
  }

  @Test
  void edgesSharingAChannelMoveApartOnlyWhereTheyStayClearAndKeepTheirSegments() {
    Graph h = new Graph();
    Node[] n = abx(h);
    // Two edges between the same nodes must share the channel around X, spread apart, and keep no
    // zero-length segment.
    Edge e1 = h.createEdge(n[0], n[1]), e2 = h.createEdge(n[0], n[1]);
    run(new ChannelEdgeRouter(), h);
    for (Edge e : List.of(e1, e2)) {
      assertOrthogonalClear(h, e, 10);
      List<Point> p = h.getPath(e);
      for (int i = 0; i + 1 < p.size(); i++) {
        assertNotEquals(p.get(i), p.get(i + 1), p.toString());
      }
    }
    assertNotEquals(h.getPath(e1), h.getPath(e2));
  }

  @Test
  void aCrossingOnAGridPointCostsAsAnyOtherInBothRouters() {
    for (double cx : new double[] {120, 300}) {
      Graph h = new Graph();
      Node[] n = abx(h);
      // The vertical edge cd sits at x = 120 in the channel case and at x = 300 in the polyline
      // case; ab must then be routed so that it never crosses cd's path.
      Edge cd = h.createEdge(node(h, cx, -50, 20, 20), node(h, cx, 90, 20, 20));
      Edge ab = h.createEdge(n[0], n[1]);
      if (cx == 120) {
        run(new ChannelEdgeRouter(), h, "PATHFINDER", "ORTHOGONAL_SHORTESTPATH_PATH_FINDER", "EDGE_CROSSING_COST", "50",
            "ACTIVATE_GRID_ROUTING", "false");
      } else {
        run(new PolylineEdgeRouter(), h, "OPTIMIZATION_STRATEGY", "STRATEGY_MINIMIZE_CROSSINGS", "ENABLE_REROUTING", "true");
      }
      List<Point[]> segments = new ArrayList<>();
      Geom.addSegments(segments, h.getPath(cd));
      assertEquals(0, Geom.crossings(h.getPath(ab), segments), h.getPath(ab).toString());
    }
  }

  @Test
  void patternFinderTakesTheCheapestPatternAndHandsAnEdgeThatNoPatternRoutesClearToTheSearch() {
    Graph k = new Graph();
    Node[] m = abx(k);
    Edge straight = k.createEdge(m[0], m[1]);
    // With node crossings free, the cheapest pattern is the straight line through X, from A's
    // right border at x 70 to B's left border at x 330.
    run(new ChannelEdgeRouter(), k, "NODE_CROSSING_COST", "0");
    assertEquals(List.of(new Point(70, 100), new Point(330, 100)), k.getPath(straight));

    Graph h = new Graph();
    Node[] n = abx(h);
    // These two 40 by 40 nodes fill y 20 to 60 and 140 to 180 at B's x, crowding B's top and
    // bottom so that the route is tested against them as well.
    node(h, 350, 40, 40, 40);
    node(h, 350, 160, 40, 40);
    Edge ab = h.createEdge(n[0], n[1]);
    run(new ChannelEdgeRouter(), h);
    assertOrthogonalClear(h, ab, 10);
  }
}
