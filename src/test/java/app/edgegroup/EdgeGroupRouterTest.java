/*
 * Tests the edge group router, which writes source and target group ids into two data providers on
 * the graph. A helper applies option pairs, runs a new router and returns the source provider, and
 * the target provider is read separately. The graph a, b, c, d has edges ab, ac, ad, bd and cd.
 * The tests cover grouping from drawn end points, manual ids, automatic grouping by degree, scope
 * limits, and removal. Later runs reuse the provider object from the first run, so they also show
 * what survives between runs.
 */
package app.edgegroup;

import static org.junit.jupiter.api.Assertions.*;

import app.layout.GraphProperties;
import app.table.Graph;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.Node;
import graphlib.geom.Point;
import org.junit.jupiter.api.Test;

class EdgeGroupRouterTest {
  final Graph g = new Graph();
  final Node a = g.createNode(), b = g.createNode(), c = g.createNode(), d = g.createNode();
  final Edge ab = g.createEdge(a, b), ac = g.createEdge(a, c), ad = g.createEdge(a, d),
      bd = g.createEdge(b, d), cd = g.createEdge(c, d);

  /**
   * Options come in key-value pairs, and a new router is built on each call, so only the graph
   * carries state between runs.
   */
  private DataProvider run(String... options) {
    EdgeGroupRouter router = new EdgeGroupRouter();
    for (int i = 0; i < options.length; i += 2) {
      router.getOptions().set(options[i], options[i + 1]);
    }
    router.run(g);
    return g.getDataProvider(GraphProperties.SOURCE_GROUP_KEY);
  }

  private DataProvider targets() {
    return g.getDataProvider(GraphProperties.TARGET_GROUP_KEY);
  }

  @Test
  void fromSketchGroupsEndsThatShareAPoint() {
    g.setSourcePoint(ab, new Point(15, 30));
    g.setSourcePoint(ac, new Point(15, 30));
    // ad leaves a from its own point, so only ab and ac share a source group.
    g.setSourcePoint(ad, new Point(0, 15));
    g.setTargetPoint(bd, new Point(15, 0));
    g.setTargetPoint(cd, new Point(15, 0));
    DataProvider sources = run();
    assertNotNull(sources.get(ab));
    assertEquals(sources.get(ab), sources.get(ac));
    assertNull(sources.get(ad));
    assertNotNull(targets().get(bd));
    assertEquals(targets().get(bd), targets().get(cd));
    assertNull(targets().get(ad));
    // After ac moves, ab's source point is shared with no other edge; the same provider is read
    // again, so the run must clear the stale value.
    g.setSourcePoint(ac, new Point(0, 30));
    run();
    assertNull(sources.get(ab), "a second run drops the group that the sketch no longer shows");
  }

  @Test
  void manualIdsAndASecondRunKeepEdgesOutsideItsScope() {
    DataProvider sources = run("CONFIGURATION_METHOD", "ENTER_MANUALLY", "GROUP_AT_SOURCE", "s");
    assertEquals("s", sources.get(cd));
    assertNull(targets().get(cd), "empty text clears the end");
    g.setSelected(ab, true);
    // The second run returns the very same provider, rewrites only the selected ab with a's id,
    // and keeps ac's manual "s".
    assertSame(sources, run("CONFIGURATION_METHOD", "AUTOMATIC", "SPHERE_OF_ACTION", "SELECTED_EDGES"));
    assertEquals(String.valueOf(a.id()), sources.get(ab));
    assertEquals("s", sources.get(ac));
  }

  @Test
  void automaticGroupsAtTheNodeOfHighestRemainingDegreeFirst() {
    // a and d both start with degree 3; a is grouped first and takes ab, ac and ad, which leaves d
    // with bd and cd, degree 2, ahead of b and c with 1 each.
    DataProvider sources = run("CONFIGURATION_METHOD", "AUTOMATIC");
    String atA = String.valueOf(a.id()), atD = String.valueOf(d.id());
    for (Edge e : new Edge[] {ab, ac, ad}) {
      assertEquals(atA, sources.get(e));
      assertNull(targets().get(e));
    }
    for (Edge e : new Edge[] {bd, cd}) {
      assertNull(sources.get(e));
      assertEquals(atD, targets().get(e));
    }
  }

  @Test
  void selectedNodesScopeWritesOnlyEndsAtSelectedNodes() {
    g.setSelected(b, true);
    // With only b selected, only ends at b are written: bd's source, as "s", and ab's target, as
    // "t".
    DataProvider sources = run("CONFIGURATION_METHOD", "ENTER_MANUALLY", "GROUP_AT_SOURCE", "s",
        "GROUP_AT_TARGET", "t", "SPHERE_OF_ACTION", "SELECTED_NODES");
    assertEquals("s", sources.get(bd));
    assertEquals("t", targets().get(ab));
    assertNull(sources.get(ab));
    assertNull(targets().get(bd));
    assertNull(sources.get(cd));
  }

  @Test
  void removeAllTakesBothMapsOff() {
    run("CONFIGURATION_METHOD", "ENTER_MANUALLY", "GROUP_AT_SOURCE", "s");
    // Removal takes both providers off the graph, so the helper returns null.
    assertNull(run("REMOVE_ALL", "true"));
    assertNull(targets());
  }
}
