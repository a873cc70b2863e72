package app.edgegroup;

import static org.junit.jupiter.api.Assertions.*;

import app.layout.router.Geom;
import app.layout.router.RoutingContext;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.geom.Point;
import java.util.List;
import org.junit.jupiter.api.Test;

class ChannelEdgeRouterTest extends ChannelFixtureTest {

  @Test
  void bothFindersRouteOrthogonallyAroundNodesOnTheGrid() {
    for (String finder : new String[] {"ORTHOGONAL_PATTERN_PATH_FINDER", "ORTHOGONAL_SHORTESTPATH_PATH_FINDER"}) {
      run(new ChannelEdgeRouter(), g, "PATHFINDER", finder, "MINIMUM_DISTANCE", "10", "GRID_SPACING", "20");
      for (Edge e : List.of(ab, cd)) {
        assertOrthogonalClear(g, e, 10);
        List<Point> p = g.getPath(e);
        for (Point bend : p.subList(1, p.size() - 1)) {
          assertTrue(bend.x % 20 == 0 || bend.y % 20 == 0, finder + p);
        }
      }
      assertTrue(g.getBends(ab).size() >= 2);
    }
  }

  @Test
  void scopeLimitsTheRoutedEdgesAndAProviderOnTheGraphStays() {
    g.getBends(cd).add(100, 250);
    g.setSelected(ab, true);
    run(new ChannelEdgeRouter(), g, "SCOPE", "SCOPE_SELECTED_EDGES");
    assertEquals(List.of(new Point(100, 250)), g.getBendPoints(cd));
    assertOrthogonalClear(g, ab, 10);
    assertNull(g.getDataProvider(RoutingContext.EDGE_FILTER_KEY));

    g.setSelected(ab, false);
    g.setSelected(c, true);
    List<Point> before = g.getPath(ab);
    run(new ChannelEdgeRouter(), g, "SCOPE", "SCOPE_AT_SELECTED_NODES");
    assertEquals(before, g.getPath(ab));
    assertOrthogonalClear(g, cd, 10);

    g.getBends(cd).add(100, 250);
    DataProvider onlyAb = k -> k == ab;
    g.addDataProvider(RoutingContext.EDGE_FILTER_KEY, onlyAb);
    run(new ChannelEdgeRouter(), g);
    assertSame(onlyAb, g.getDataProvider(RoutingContext.EDGE_FILTER_KEY));
    assertTrue(g.getBendPoints(cd).contains(new Point(100, 250)));
  }
}
