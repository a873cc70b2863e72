/*
 * Checks the balloon tree layout on small trees built by a shared helper. A tree's parent links
 * follow the index rule (i - 1) / 3, so the tests can check each child-parent distance without
 * asking the layout which edges it took as tree edges. The checks cover minimum edge length, no
 * node overlap, placement of separate components, equal edge lengths on a path, ray-like leaf
 * labels, and how an extra non-tree edge is routed. dist and overlap are reused by the GRIP test.
 */
package app.edgegroup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.table.Graph;
import graphlib.base.Edge;
import graphlib.base.Node;
import org.junit.jupiter.api.Test;

class BalloonLayouterTest {

  /** A tree of n nodes, node i below node (i - 1) / 3, drawn at scattered places. */
  static Node[] tree(Graph g, int n) {
    // Node 0 is the root; nodes 1 to 3 hang from it, 4 to 6 from node 1, and so on, so n = 12
    // gives 11 edges.
    Node[] v = new Node[n];
    for (int i = 0; i < n; i++) {
      v[i] = g.createNode();
      // The start positions only differ between nodes: for example, node 4 starts at (148, 62)
      // since 148 % 200 = 148 and 212 % 150 = 62.
      g.setNodeCenter(v[i], i * 37 % 200, i * 53 % 150);
      if (i > 0) {
        g.createEdge(v[(i - 1) / 3], v[i]);
      }
    }
    return v;
  }

  static double dist(Graph g, Node a, Node b) {
    return Math.hypot(g.getNodeCenterX(a) - g.getNodeCenterX(b), g.getNodeCenterY(a) - g.getNodeCenterY(b));
  }

  static boolean overlap(Graph g, Node a, Node b) {
    // The strict comparisons mean that boxes which only touch at an edge do not count as
    // overlapping.
    return g.getNodeX(a) < g.getNodeX(b) + g.getNodeWidth(b) && g.getNodeX(b) < g.getNodeX(a) + g.getNodeWidth(a)
        && g.getNodeY(a) < g.getNodeY(b) + g.getNodeHeight(b) && g.getNodeY(b) < g.getNodeY(a) + g.getNodeHeight(a);
  }

  @Test
  void childrenAroundTheirParentWithoutOverlapAndComponentsSideBySide() {
    Graph g = new Graph();
    // Both trees share one graph, so it holds two connected components of 12 and 3 nodes.
    Node[] big = tree(g, 12);
    Node[] small = tree(g, 3);
    BalloonLayouter balloon = new BalloonLayouter();
    balloon.getOptions().set("MINIMAL_EDGE_LENGTH", 60);
    balloon.run(g);
    for (Node[] t : new Node[][] {big, small}) {
      for (int i = 1; i < t.length; i++) {
        // Each child must be at least the minimal edge length of 60 from its parent, less a
        // rounding tolerance.
        assertTrue(dist(g, t[i], t[(i - 1) / 3]) >= 60 - 1e-6, "child " + i);
      }
    }
    Node[] all = new Node[15];
    System.arraycopy(big, 0, all, 0, 12);
    System.arraycopy(small, 0, all, 12, 3);
    for (int i = 0; i < all.length; i++) {
      for (int j = 0; j < i; j++) {
        assertTrue(!overlap(g, all[i], all[j]), i + " overlaps " + j);
      }
    }
    // The rightmost edge of the big tree and the leftmost edge of the small one show that the
    // components are set side by side.
    double bigRight = Double.NEGATIVE_INFINITY;
    double smallLeft = Double.MAX_VALUE;
    for (Node n : big) {
      bigRight = Math.max(bigRight, g.getNodeX(n) + g.getNodeWidth(n));
    }
    for (Node n : small) {
      smallLeft = Math.min(smallLeft, g.getNodeX(n));
    }
    assertTrue(smallLeft > bigRight);
  }

  @Test
  void everyEdgeOfAPathHasTheSameLength() {
    Graph g = new Graph();
    Node[] v = new Node[12];
    for (int i = 0; i < v.length; i++) {
      v[i] = g.createNode();
      if (i > 0) {
        g.createEdge(v[i - 1], v[i]);
      }
    }
    new BalloonLayouter().run(g);
    // Each edge is compared with the first, so a path of 12 nodes must have all 11 edges the same
    // length.
    for (int i = 2; i < v.length; i++) {
      assertEquals(dist(g, v[0], v[1]), dist(g, v[i - 1], v[i]), 1e-6, "edge " + i);
    }
  }

  @Test
  void rayLikeLabelsPointAwayFromTheParentOnLeavesOnly() {
    Graph g = new Graph();
    Node[] v = tree(g, 5);
    for (Node n : v) {
      g.setLabelText(n, "label");
    }
    BalloonLayouter balloon = new BalloonLayouter();
    balloon.getOptions().set("NODE_LABELING_STYLE", "NODE_LABELING_STYLE_RAYLIKE_LEAVES");
    balloon.run(g);
    // In a tree of 5 nodes, 0 and 1 have children and get no label angle; 2, 3 and 4 are leaves.
    assertNull(g.getNodeLabels(v[0]).get(0).getParameter());
    assertNull(g.getNodeLabels(v[1]).get(0).getParameter());
    // The parameter of a leaf label is an angle in degrees; the leaf's centre must lie at that
    // angle from its parent, 1, at the drawn edge length, so the label points along the edge away
    // from the parent.
    double a = Math.toRadians((Double) g.getNodeLabels(v[4]).get(0).getParameter());
    assertEquals(g.getNodeCenterX(v[4]), g.getNodeCenterX(v[1]) + dist(g, v[1], v[4]) * Math.cos(a), 1e-6);
    assertEquals(g.getNodeCenterY(v[4]), g.getNodeCenterY(v[1]) + dist(g, v[1], v[4]) * Math.sin(a), 1e-6);
  }

  @Test
  void nonTreeEdgesFollowTheRoutingStyle() {
    for (String style : new String[] {"ROUTE_STRAIGHTLINE", "ROUTE_BUNDLED"}) {
      Graph g = new Graph();
      Node[] v = tree(g, 12);
      // Node 5 hangs from 1 and node 9 from 2, so 5-9 closes a cycle and is not a tree edge; its
      // bend at (500, 500) shows whether routing rewrites it.
      Edge extra = g.createEdge(v[5], v[9]);
      g.getBends(extra).add(500, 500);
      BalloonLayouter balloon = new BalloonLayouter();
      balloon.getOptions().set("ROUTING_STYLE_FOR_NON_TREE_EDGES", style);
      balloon.getOptions().set("EDGE_BUNDLING_STRENGTH", 1.0);
      balloon.run(g);
      if (style.equals("ROUTE_STRAIGHTLINE")) {
        // Straight-line routing removes every bend, including the one set beforehand.
        assertEquals(0, g.getBends(extra).size());
      } else {
        // strength 1 puts the bend on the root
        assertEquals(1, g.getBends(extra).size());
        assertEquals(g.getNodeCenterX(v[0]), g.getBends(extra).get(0).x, 1e-6);
        assertEquals(g.getNodeCenterY(v[0]), g.getBends(extra).get(0).y, 1e-6);
      }
    }
  }
}
