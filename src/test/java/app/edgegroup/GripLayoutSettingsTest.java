/*
 * Tests the GRIP force-directed layout on the 12-node tree from the balloon tests. One test checks
 * that tree edges end up shorter on average than other node pairs. The other runs the layout twice
 * from identical collapsed starts in deterministic mode and compares the coordinates.
 */
package app.edgegroup;

import static app.edgegroup.BalloonLayouterTest.dist;
import static app.edgegroup.BalloonLayouterTest.tree;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.table.Graph;
import graphlib.base.Node;
import org.junit.jupiter.api.Test;

class GripLayoutSettingsTest {

  @Test
  void adjacentNodesEndNearerThanOthers() {
    Graph g = new Graph();
    Node[] v = tree(g, 12);
    new GripLayoutSettings().run(g);
    // Sums distances over the 11 tree edges, and separately over all other pairs, whose number is
    // counted as it goes.
    double adjacent = 0;
    double other = 0;
    int count = 0;
    for (int i = 1; i < v.length; i++) {
      adjacent += dist(g, v[i], v[(i - 1) / 3]);
      for (int j = 0; j < i; j++) {
        if (j != (i - 1) / 3) {
          other += dist(g, v[i], v[j]);
          count++;
        }
      }
    }
    // drawn as given, the ratio is 0.9
    assertTrue(adjacent / 11 < 0.6 * other / count);
  }

  @Test
  void deterministicModeGivesTheSameResult() {
    double[][] x = new double[2][];
    for (int run = 0; run < 2; run++) {
      Graph g = new Graph();
      Node[] v = tree(g, 12);
      for (Node n : v) {
        // All nodes start at one point, so any difference between the two runs comes from the
        // layout itself.
        g.setNodeCenter(n, 0, 0);
      }
      GripLayoutSettings grip = new GripLayoutSettings();
      grip.getOptions().set("DETERMINISTIC_MODE", true);
      grip.run(g);
      x[run] = new double[v.length];
      for (int i = 0; i < v.length; i++) {
        // Each node's x and y are folded into one number so that the arrays can be compared as
        // strings.
        x[run][i] = g.getNodeCenterX(v[i]) + 1000 * g.getNodeCenterY(v[i]);
      }
    }
    assertEquals(java.util.Arrays.toString(x[0]), java.util.Arrays.toString(x[1]));
  }
}
