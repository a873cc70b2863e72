/*
 * Checks RadialLayout on the 12-node tree from BalloonLayouterTest. With a directed center at
 * v[0], each layer lies at a multiple of the minimal layer distance. With the selected node as
 * center, nodes of one layer are equally far from it, and arc routing gives the bend count that
 * the smoothness option implies.
 */
package app.edgegroup;

import static app.edgegroup.BalloonLayouterTest.dist;
import static app.edgegroup.BalloonLayouterTest.tree;
import static org.junit.jupiter.api.Assertions.assertEquals;

import app.table.Graph;
import graphlib.base.Edge;
import graphlib.base.Node;
import org.junit.jupiter.api.Test;

class RadialLayoutTest {

  @Test
  void layerKLiesAtKTimesTheLayerDistance() {
    Graph g = new Graph();
    Node[] v = tree(g, 12);
    RadialLayout radial = new RadialLayout();
    radial.getOptions().set("CENTER_STRATEGY", "CENTER_DIRECTED");
    radial.getOptions().set("MINIMAL_LAYER_DISTANCE", 200);
    radial.run(g);
    for (int i = 1; i < v.length; i++) {
      // v[1] to v[3] form the first layer at 200, and every later node lies in the second layer at
      // 400.
      assertEquals(i < 4 ? 200 : 400, dist(g, v[0], v[i]), 1e-6, "node " + i);
    }
  }

  @Test
  void selectedCenterAndArcs() {
    Graph g = new Graph();
    Node[] v = tree(g, 12);
    g.setSelected(v[2], true);
    RadialLayout radial = new RadialLayout();
    radial.getOptions().set("CENTER_STRATEGY", "CENTER_SELECTED");
    radial.getOptions().set("EDGE_ROUTING_STRATEGY", "EDGE_ARC");
    radial.getOptions().set("EDGE_SMOOTHNESS", 9);
    radial.run(g);
    double d = dist(g, v[2], v[0]);
    for (Node n : new Node[] {v[7], v[8], v[9]}) {
      // v[7], v[8] and v[9] must lie on the same circle around v[2] as v[0] does.
      assertEquals(d, dist(g, v[2], n), 1e-6);
    }
    // smoothness 9 means 1 + (10 - 9) * 4 bends per edge
    for (Edge e : g.getEdgeArray()) {
      assertEquals(5, g.getBends(e).size());
    }
  }
}
