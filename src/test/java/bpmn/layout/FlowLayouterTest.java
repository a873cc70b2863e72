/*
 * Runs FlowLayouter on small directed graphs and checks the layout through node centres and edge
 * bends. The first test builds a graph with a long edge that spans two layers and a back edge that
 * closes a cycle. Layers advance along x, long edges bend where their temporary dummy nodes stood,
 * and the back edge keeps its original direction. The second test adds lanes through a data
 * provider under FlowLayouter.LANE_KEY and checks that lanes order nodes along y.
 */
package bpmn.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.geom.Point;
import graphlib.layout.BendList;
import graphlib.layout.Graph;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class FlowLayouterTest {
  @Test
  void laysOutLayersSplitsLongEdgesAndRestoresTheBackEdge() {
    Graph g = new Graph();
    Node a = g.createNode(), x = g.createNode(), y = g.createNode(), b = g.createNode(), c = g.createNode();
    // The graph forms the chain a, x, y, then b and c; a→b skips two layers and c→a points
    // backwards into the chain.
    g.createEdge(a, x);
    g.createEdge(x, y);
    g.createEdge(y, b);
    g.createEdge(y, c);
    Edge ab = g.createEdge(a, b);
    Edge ca = g.createEdge(c, a);

    new FlowLayouter().layout(g);

    // The counts match the input, so the dummy nodes and any reversal used during layout have been
    // undone.
    assertEquals(5, g.nodeCount(), "no dummy remains");
    assertEquals(6, g.edgeCount());
    for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
      // Every edge except the back edge runs from left to right.
      if (ec.edge() != ca) {
        assertTrue(g.getNodeCenterX(ec.edge().source()) < g.getNodeCenterX(ec.edge().target()), ec.edge().toString());
      }
    }
    // b and c both follow y, so they share a layer and an x.
    assertEquals(g.getNodeCenterX(b), g.getNodeCenterX(c));
    // A->B bends once in each layer it passes, where its dummies stood
    BendList bends = g.getBends(ab);
    assertEquals(2, bends.size());
    assertEquals(g.getNodeCenterX(x), bends.get(0).x);
    assertEquals(g.getNodeCenterX(y), bends.get(1).x);
    // The source end point is placed at a's centre.
    assertEquals(new Point(g.getNodeCenterX(a), g.getNodeCenterY(a)), g.getSourcePoint(ab));
    // C->A runs from C to A again, through the layers backwards
    assertSame(c, ca.source());
    assertSame(a, ca.target());
    BendList back = g.getBends(ca);
    // The back edge bends at y before x, since it runs from c towards a.
    assertEquals(2, back.size());
    assertEquals(g.getNodeCenterX(y), back.get(0).x);
    assertEquals(g.getNodeCenterX(x), back.get(1).x);
    assertEquals(new Point(g.getNodeCenterX(c), g.getNodeCenterY(c)), g.getSourcePoint(ca));
  }

  @Test
  void keepsEachLaneInItsBand() {
    Graph g = new Graph();
    Node s = g.createNode(), t1 = g.createNode(), t2 = g.createNode(), e = g.createNode();
    g.createEdge(s, t1);
    g.createEdge(s, t2);
    Edge longEdge = g.createEdge(s, e);
    g.createEdge(t1, e);
    Map<Node, String> lanes = new HashMap<>(Map.of(s, "top", t1, "bottom", t2, "top", e, "bottom"));
    // Lanes are looked up per node through the map; the provider returns null for any node missing
    // from it.
    g.addDataProvider(FlowLayouter.LANE_KEY, lanes::get);

    new FlowLayouter().layout(g);

    // t1 comes first in the order, but its lane lies below the lane of t2
    assertTrue(g.getNodeCenterY(t2) < g.getNodeCenterY(t1));
    // s lies in the top lane and e in the bottom lane, so s sits above e.
    assertTrue(g.getNodeCenterY(s) < g.getNodeCenterY(e));
    // the bend of s->e lies in the band of its source's lane
    assertTrue(g.getBends(longEdge).get(0).y < g.getNodeCenterY(t1));
  }
}
