/*
 * Unit checks for helpers of the layered layout. EdgeBendRouter.reroutePath merges the two edges
 * around a dummy node into one edge, and EdgeFlipper.flipEdge reverses an edge and its bends while
 * toggling a flag in LayoutInfo. LayerList keeps segment indices that are only updated by reindex.
 * The comparators order by priority, by index-keyed values, by byte labels and by port group and
 * order.
 */
package bpmn.layout.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import graphlib.base.DataMap;
import graphlib.base.Edge;
import graphlib.base.Node;
import graphlib.geom.Point;
import graphlib.layout.BendList;
import graphlib.layout.Graph;
import graphlib.layout.NodeSide;
import graphlib.util.SyncMapFactory;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class LayeredHelpersTest {
  @Test
  void reroutePathJoinsTheEdgesThroughTheDummy() {
    Graph g = new Graph();
    Node s = g.createNode(), d = g.createNode(), t = g.createNode();
    // The dummy's centre (100,50) becomes a bend of the merged edge.
    g.setNodeCenter(d, 100, 50);
    Edge in = g.createEdge(s, d), out = g.createEdge(d, t);
    g.getBends(in).add(10, 10);
    g.getBends(out).add(200, 20);
    g.getBends(out).add(250, 30);

    // Only the graph and the dummy are given; the null arguments are not needed for this merge.
    new EdgeBendRouter().reroutePath(g, null, d, null, null);

    assertEquals(2, g.nodeCount());
    assertEquals(1, g.edgeCount());
    assertSame(t, in.target());
    // The merged edge keeps in's bends, then the dummy's centre, then out's bends: four points in
    // path order.
    assertEquals(List.of(new Point(10, 10), new Point(100, 50), new Point(200, 20), new Point(250, 30)),
        g.getBendPoints(in));
  }

  @Test
  void flipEdgeReversesTheEdgeAndItsBends() {
    Graph g = new Graph();
    Node s = g.createNode(), t = g.createNode();
    Edge e = g.createEdge(s, t), plain = g.createEdge(s, t);
    DataMap edgeInfo = SyncMapFactory.createDataMap();
    edgeInfo.set(e, new EdgeRouteInfo(e));
    edgeInfo.set(plain, new EdgeRouteInfo(plain));
    // The flip flag is kept in each edge's EdgeRouteInfo, which LayoutInfo reaches through the
    // edge map.
    LayoutInfo info = new LayoutDataProvider(SyncMapFactory.createNodeMap(), edgeInfo);
    BendList bends = g.getBends(e);
    bends.add(1, 1);
    bends.add(2, 2);
    bends.add(3, 3);
    EdgeFlipper flipper = new EdgeFlipper();

    flipper.flipEdge(g, info, e);
    // An edge with no bends is flipped as well, and its bend list stays empty.
    flipper.flipEdge(g, info, plain);

    assertSame(t, e.source());
    assertEquals(List.of(new Point(3, 3), new Point(2, 2), new Point(1, 1)), g.getBendPoints(e));
    assertTrue(info.getEdgeInfo(e).isFlipped());
    assertSame(s, plain.target());
    assertEquals(0, g.getBends(plain).size());
    // A second flip restores both the bend order and the flag, so flipping twice undoes itself.
    flipper.flipEdge(g, info, e);
    assertEquals(List.of(new Point(1, 1), new Point(2, 2), new Point(3, 3)), g.getBendPoints(e));
    assertFalse(info.getEdgeInfo(e).isFlipped());
  }

  @Test
  void layerListInsertRemoveAndReindex() {
    LayerList layers = new LayerList(null);
    // Inserting 0 then 1 then 1 gives the order first, middle, last, because each insert takes the
    // given position and pushes later entries along.
    NodeSegment first = (NodeSegment) layers.insert((byte) 0, 0);
    NodeSegment last = (NodeSegment) layers.insert((byte) 0, 1);
    NodeSegment middle = (NodeSegment) layers.insert((byte) 0, 1);
    assertSame(middle, layers.get(1));
    assertSame(last, layers.get(2));
    // After the shift, last still carries its old index 1 until reindex runs.
    assertEquals(1, last.index, "stale until reindex");
    layers.reindex();
    assertEquals(2, last.index);
    layers.remove(0);
    // Removing a segment sets its index to -1 straight away; the others wait for reindex.
    assertEquals(-1, first.index);
    layers.reindex();
    assertEquals(0, middle.index);
    assertEquals(1, last.index);
    assertEquals(2, layers.size());
  }

  @Test
  void comparatorRules() {
    // higher priority first
    Map<String, Double> priority = Map.of("low", 1.0, "high", 5.0);
    List<String> keys = Arrays.asList("low", "high");
    // The comparator reads priorities through the function, so keys with 5.0 come before keys with
    // 1.0.
    keys.sort(new PriorityComparator(priority::get));
    assertEquals(List.of("high", "low"), keys);

    Graph g = new Graph();
    Node n = g.createNode();
    Edge e0 = g.createEdge(n, n), e1 = g.createEdge(n, n), e2 = g.createEdge(n, n);
    // keys of zero or less go after the positive ones
    List<Edge> edges = Arrays.asList(e0, e1, e2);
    // Values are looked up by edge index: e0 gets 0, e1 gets 7, e2 gets 3; among the positive
    // values 3 sorts before 7, and e0 goes last.
    edges.sort(new IndexedValueComparator(new int[] {0, 7, 3}));
    assertEquals(List.of(e2, e1, e0), edges);
    // byte labels compare numerically
    assertTrue(new ByteKeyComparator(new byte[] {5, 2, -2}).compare(e0, e1) > 0);

    // group 1 first, then within a group order 16 before 32
    graphlib.layout.LayoutItem g2 = () -> new NodeSide((byte) 2, (byte) 16);
    graphlib.layout.LayoutItem g1o32 = () -> new NodeSide((byte) 1, (byte) 32);
    graphlib.layout.LayoutItem g1o16 = () -> new NodeSide((byte) 1, (byte) 16);
    List<graphlib.layout.LayoutItem> items = Arrays.asList(g2, g1o32, g1o16);
    items.sort(new PortOrderComparator(false));
    assertEquals(List.of(g1o16, g1o32, g2), items);
  }
}
