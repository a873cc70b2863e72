/*
 * Checks the graphlib Graph. Edge and node cursors iterate over a snapshot taken when they are
 * created, yet a node removed ahead of the cursor is skipped, and removing nodes also removes
 * their edges and renumbers the remaining nodes. Edge routes are split into end points, kept
 * relative to their nodes, and a live list of bend values. reverse swaps the ends and their
 * points, and clearRoute empties both.
 */
package graphlib;

import static org.junit.jupiter.api.Assertions.*;

import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Point;
import graphlib.layout.BendList;
import graphlib.layout.Graph;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class GraphlibGraphTest {

    @Test
    void cursorsWalkASnapshotAndSkipRemovedNodes() {
        Graph g = new Graph();
        Node a = g.createNode(), b = g.createNode(), c = g.createNode(), d = g.createNode();
        Edge ab = g.createEdge(a, b), bc = g.createEdge(b, c);
        int seen = 0;
        // The cursor visits each edge once, even though reverse changes the edges' adjacency
        // during the loop.
        for (EdgeCursor ec = g.edgeCursor(); ec.ok(); ec.next()) {
            g.reverse(ec.edge());
            seen++;
        }
        assertEquals(2, seen);
        assertSame(b, ab.source());
        assertSame(a, ab.target());
        // After the reversal, a has no outgoing edge and ab is now its incoming edge.
        assertEquals(0, a.outDegree());
        assertSame(ab, a.incomingEdge());

        List<Node> visited = new ArrayList<>();
        for (NodeCursor nc = g.nodeCursor(); nc.ok(); nc.next()) {
            Node n = nc.node();
            visited.add(n);
            if (n != d) {
                // At a, the current node is removed; at b, node c further ahead is removed; d is
                // never removed.
                g.removeNode(n == a ? a : c);
            }
        }
        // a removed while current, c removed ahead of the cursor and skipped
        assertEquals(List.of(a, b, d), visited);
        assertEquals(0, g.edgeCount());
        // Removed nodes leave no gaps in the numbering: b and d move to indices 0 and 1.
        assertEquals(0, b.getIndex());
        assertEquals(1, d.getIndex());
        assertFalse(g.containsEdge(bc));
    }

    @Test
    void bendsAreALiveListOfValues() {
        Graph g = new Graph();
        Node s = g.createNode(), t = g.createNode();
        g.setNodeLocation(t, 100, 200);
        Edge e = g.createEdge(s, t);
        // Without a route, sourcePoint is NONE, while getSourcePoint falls back to s's centre,
        // (15,15) for a 30×30 node at the origin.
        assertEquals(Point.NONE, g.sourcePoint(e));
        assertEquals(new Point(15, 15), g.getSourcePoint(e));
        assertFalse(g.hasRoute(e));

        List<Object> route = List.of(new Point(20, 30), new Point(50, 30), new Point(50, 210), new Point(110, 205));
        // The first and last points of the route become the end points, and the two points between
        // them become bends.
        g.setRoute(e, route);
        assertTrue(g.hasRoute(e));
        assertEquals(new Point(110, 205), g.targetPoint(e));
        BendList bends = g.getBends(e);
        assertEquals(2, bends.size());
        Point first = bends.get(0);
        bends.set(0, bends.get(1).x, bends.get(1).y);
        // The point read earlier still reads (50,30) after set, so get hands out a value that
        // later changes do not affect.
        assertEquals(new Point(50, 30), first);
        assertEquals(List.of(new Point(50, 210), new Point(50, 210)), new ArrayList<>(g.getBendPoints(e)));

        // end points move with their node, bends stay
        g.setNodeCenter(t, 0, 0);
        // t's centre was (115,215) and its end point (110,205), an offset of (-5,-10); after
        // moving the centre to the origin, the end point keeps that offset.
        assertEquals(new Point(-5, -10), g.getTargetPoint(e));
        g.reverse(e);
        assertEquals(new Point(-5, -10), g.getSourcePoint(e));
        // Reversing swaps the end points: t's point becomes the source, and s's (20,30) becomes
        // the target.
        assertEquals(new Point(20, 30), g.getTargetPoint(e));
        g.clearRoute(e);
        assertEquals(Point.NONE, g.targetPoint(e));
        // The bend list fetched earlier is now empty, so it reflects the edge's current bends.
        assertEquals(0, bends.size());
    }

}
