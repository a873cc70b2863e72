/*
 * Checks TransformSettings on the 12-node tree from BalloonLayouterTest. A mirror applied twice
 * must restore node centers and bends exactly, as compared through a text fingerprint. A 90-degree
 * rotation and a scale by 2 must act about the center of the node boxes.
 */
package app.edgegroup;

import static app.edgegroup.BalloonLayouterTest.tree;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import app.table.Graph;
import graphlib.base.Edge;
import graphlib.base.Node;
import org.junit.jupiter.api.Test;

class TransformSettingsTest {

  /**
   * Centers are rounded to millionths, so tiny floating errors after a double transform do not
   * change the string; bend lists are appended per edge.
   */
  static String geometry(Graph g, Node[] v) {
    StringBuilder s = new StringBuilder();
    for (Node n : v) {
      s.append(Math.round(g.getNodeCenterX(n) * 1e6)).append(',').append(Math.round(g.getNodeCenterY(n) * 1e6)).append(' ');
    }
    for (Edge e : g.getEdgeArray()) {
      s.append(g.getBendPoints(e));
    }
    return s.toString();
  }

  @Test
  void mirrorTwiceGivesTheStart() {
    Graph g = new Graph();
    Node[] v = tree(g, 12);
    // A bend is added so the mirror must move bends too, not only nodes.
    g.getBends(g.getEdgeArray()[3]).add(17, 250);
    String start = geometry(g, v);
    TransformSettings transform = new TransformSettings();
    transform.getOptions().set("OPERATION", "MIRROR_ON_X-AXIS");
    transform.run(g);
    assertNotEquals(start, geometry(g, v));
    transform.run(g);
    assertEquals(start, geometry(g, v));
  }

  @Test
  void rotateAndScaleAboutTheCenter() {
    Graph g = new Graph();
    Node[] v = tree(g, 12);
    double[] x = new double[12];
    double[] y = new double[12];
    for (int i = 0; i < 12; i++) {
      x[i] = g.getNodeCenterX(v[i]);
      y[i] = g.getNodeCenterY(v[i]);
    }
    double cx = 92.5; // the middle of the node boxes
    double cy = 66.5;
    TransformSettings transform = new TransformSettings();
    transform.getOptions().set("OPERATION", "ROTATE");
    transform.getOptions().set("ROTATION_ANGLE", 90);
    transform.run(g);
    for (int i = 0; i < 12; i++) {
      // A 90-degree turn about (cx, cy) maps x to cx - (y - cy) and y to cy + (x - cx); for
      // example, a point 10 right of the center ends 10 below it.
      assertEquals(cx - (y[i] - cy), g.getNodeCenterX(v[i]), 1e-6);
      assertEquals(cy + (x[i] - cx), g.getNodeCenterY(v[i]), 1e-6);
    }
    transform.getOptions().set("OPERATION", "SCALE");
    transform.getOptions().set("SCALE_FACTOR", 2.0);
    transform.getOptions().set("SCALE_NODE_SIZE", true);
    transform.run(g);
    // v[0] had width 30, so SCALE_NODE_SIZE doubles it to 60.
    assertEquals(60, g.getNodeWidth(v[0]), 1e-6);
    // Scaling doubles each center's offset from (cx, cy), applied to the already rotated position.
    assertEquals(cx - 2 * (y[5] - cy), g.getNodeCenterX(v[5]), 1e-6);
  }
}
