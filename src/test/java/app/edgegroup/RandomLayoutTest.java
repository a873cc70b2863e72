/*
 * Checks that RandomLayout places every node fully inside the bounds of the graph's view and that
 * a second run gives a different placement.
 */
package app.edgegroup;

import static app.edgegroup.BalloonLayouterTest.tree;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.table.Graph;
import app.table.GraphData;
import graphlib.base.Node;
import org.junit.jupiter.api.Test;

class RandomLayoutTest {

  @Test
  void nodesLandInsideTheVisibleRectWithANewSeedEachRun() throws InterruptedException {
    Graph g = new Graph();
    Node[] v = tree(g, 12);
    GraphData view = new GraphData();
    // The 300 by 200 view bounds are the area each node box must fit into.
    view.setBounds(0, 0, 300, 200);
    g.setGraphics(view);
    RandomLayout random = new RandomLayout();
    random.run(g);
    double x = g.getNodeX(v[4]);
    for (Node n : v) {
      assertTrue(g.getNodeX(n) >= 0 && g.getNodeX(n) + g.getNodeWidth(n) <= 300);
      assertTrue(g.getNodeY(n) >= 0 && g.getNodeY(n) + g.getNodeHeight(n) <= 200);
    }
    // The short pause separates the two runs in time; the test then expects v[4] to have moved.
    Thread.sleep(5);
    random.run(g);
    assertNotEquals(x, g.getNodeX(v[4]));
  }
}
