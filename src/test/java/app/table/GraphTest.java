/*
 * Checks that recordUndo takes one snapshot of the graph and that undo puts it back completely:
 * node positions and sizes, edge end points, bends, added nodes and removed nodes. Everything
 * changed after the snapshot is rolled back by a single undo, which returns true. A second undo
 * returns false, because only one snapshot was recorded.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import graphlib.base.Edge;
import graphlib.base.Node;
import graphlib.geom.Point;
import org.junit.jupiter.api.Test;

class GraphTest {
  @Test
  void undoRestoresNodesEdgesBoxesEndPointsAndBends() {
    Graph g = new Graph();
    Node a = g.createNode();
    Node b = g.createNode();
    Node d = g.createNode();
    Edge e = g.createEdge(a, b);
    // Node b keeps its default width, which the test expects to be 30 after undo.
    g.setNodeLocation(b, 100, 0);
    g.setTargetPoint(e, new Point(110, 5));
    g.getBends(e).add(50, 50);
    // Only the state at this point is restorable; the later changes below are what undo must
    // discard.
    g.recordUndo();

    g.setNodeLocation(b, 300, 300);
    g.setNodeSize(b, 60, 60);
    g.setTargetPoint(e, Point.NONE);
    g.setSourcePoint(e, new Point(1, 1));
    g.getBends(e).set(0, 9, 9);
    g.getBends(e).add(8, 8);
    Node c = g.createNode();
    g.removeNode(d);

    // Undo brings back the bend at (50,50) and drops the added one, clears the source point to
    // NONE, restores removed node d and drops the new node c, so the count is back to 3.
    assertTrue(g.undo());
    assertEquals(100, g.getNodeX(b));
    assertEquals(30, g.getNodeWidth(b));
    assertEquals(new Point(110, 5), g.targetPoint(e));
    assertEquals(Point.NONE, g.sourcePoint(e));
    assertEquals(1, g.getBends(e).size());
    assertEquals(new Point(50, 50), g.getBends(e).get(0));
    assertEquals(3, g.nodeCount());
    assertFalse(g.containsNode(c));
    assertFalse(g.undo());
  }
}
