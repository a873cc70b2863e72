package app.edgegroup;

import static org.junit.jupiter.api.Assertions.*;

import app.layout.router.Geom;
import app.table.Graph;
import graphlib.base.Edge;
import graphlib.base.Node;
import graphlib.geom.Point;
import java.util.List;

/** The graph and checks that the router tests share. */
abstract class ChannelFixtureTest {
  /** a and b with a node x between them, blocking the straight edge a-b; c-d below, free, with a bend. */
  final Graph g = new Graph();
  final Node a = node(0, 0), b = node(200, 0), x = node(100, -10), c = node(0, 150), d = node(200, 150);
  final Edge ab = g.createEdge(a, b), cd = g.createEdge(c, d);

  Node node(double px, double py) {
    Node n = g.createNode();
    g.setNodeLocation(n, px, py);
    return n;
  }

  /** A node of the given width and height around the centre. */
  static Node node(Graph h, double cx, double cy, double w, double ht) {
    Node n = h.createNode();
    h.setNodeSize(n, w, ht);
    h.setNodeLocation(n, cx - w / 2, cy - ht / 2);
    return n;
  }

  /** A(50,100) and B(350,100), 40 by 40, with X(200,100), 60 by 60, between them. */
  static Node[] abx(Graph h) {
    return new Node[] {node(h, 50, 100, 40, 40), node(h, 350, 100, 40, 40), node(h, 200, 100, 60, 60)};
  }

  static void run(LayoutAlgorithm m, Graph g, String... options) {
    for (int i = 0; i < options.length; i += 2) {
      m.getOptions().set(options[i], options[i + 1]);
    }
    m.run(g);
  }

  /** Every segment horizontal or vertical, ends on their nodes' borders, no other node within dist. */
  static void assertOrthogonalClear(Graph g, Edge e, double dist) {
    List<Point> p = g.getPath(e);
    for (int i = 0; i + 1 < p.size(); i++) {
      assertTrue(p.get(i).x == p.get(i + 1).x || p.get(i).y == p.get(i + 1).y, p.toString());
    }
    assertOnBorder(Geom.box(g, e.source()), p.get(0));
    assertOnBorder(Geom.box(g, e.target()), p.get(p.size() - 1));
    assertFalse(Geom.crossesAny(p, Geom.obstacles(g, e, dist - 1e-3)), p.toString());
  }

  static void assertOnBorder(double[] b, Point p) {
    boolean inX = p.x >= b[0] && p.x <= b[0] + b[2];
    boolean inY = p.y >= b[1] && p.y <= b[1] + b[3];
    assertTrue(inX && (p.y == b[1] || p.y == b[1] + b[3]) || inY && (p.x == b[0] || p.x == b[0] + b[2]), p.toString());
  }
}
