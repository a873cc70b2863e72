/*
 * Maps points of the chosen nodes through one transform: the node centres, then the bends and set
 * end points of edges whose both ends are among them. Node sizes change only when scaling with
 * node sizes on, so boxes stay axis-aligned even when rotated. findBestFitRotationAngle stands
 * apart: it tries each whole degree and keeps the angle with the largest fitting scale.
 */
package app.layout.transformer;

import app.layout.BalloonLayoutCore;
import app.layout.Layouter;
import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.geom.Point;
import graphlib.layout.BendList;
import graphlib.layout.Graph;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.UnaryOperator;

/**
 * Transforms the graph geometrically: operation 0 mirrors on the x axis (y turns over), 1 on the
 * y axis, 2 rotates by the angle in degrees, 3 scales by the factor (the node sizes too if asked),
 * 4 translates. Mirroring, rotating and scaling keep the center of the nodes' bounding box. Only the
 * selected nodes move when asked; the bends and set end points of the edges among the moved nodes
 * move with them.
 */
public class GraphTransformer implements Layouter {
  /**
   * Operations 0 to 3 pick a case of the transform; any other value translates.
   */
  private int operation;
  private double rotationAngle;
  private double scaleFactor = 1.0;
  private boolean scaleNodeSize;
  private double translateX;
  private double translateY;
  private boolean selectionOnly;

  public void layout(Graph graph) {
    Set<Node> nodes = BalloonLayoutCore.nodes(graph, selectionOnly);
    // With no nodes nothing changes, and no bounds are taken.
    if (nodes.isEmpty()) {
      return;
    }
    double[] box = BalloonLayoutCore.bounds(graph, nodes);
    // The midpoint of box[0]..box[2] and box[1]..box[3]; mirroring, rotating and scaling keep it
    // fixed, translating ignores it.
    double cx = (box[0] + box[2]) / 2;
    double cy = (box[1] + box[3]) / 2;
    double a = Math.toRadians(rotationAngle);
    UnaryOperator<Point> transform = p -> {
      double dx = p.x - cx;
      double dy = p.y - cy;
      switch (operation) {
        // Example: with cy 50, y 80 turns into y 20.
        case 0: return new Point(p.x, cy - dy);
        case 1: return new Point(cx - dx, p.y);
        // Turns about the centre: at 90 degrees the point (cx + 10, cy) goes to (cx, cy + 10).
        case 2: return new Point(cx + dx * Math.cos(a) - dy * Math.sin(a), cy + dx * Math.sin(a) + dy * Math.cos(a));
        case 3: return new Point(cx + dx * scaleFactor, cy + dy * scaleFactor);
        default: return new Point(p.x + translateX, p.y + translateY);
      }
    };
    List<Edge> edges = new ArrayList<>();
    List<Point[]> ends = new ArrayList<>();
    // Gathered before any node moves, and only for edges with both ends moving; all other edges
    // keep their bends and ends.
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (nodes.contains(e.source()) && nodes.contains(e.target())) {
        edges.add(e);
        ends.add(new Point[] {graph.sourcePoint(e), graph.targetPoint(e)});
      }
    }
    for (Node n : nodes) {
      Point c = transform.apply(new Point(graph.getNodeCenterX(n), graph.getNodeCenterY(n)));
      if (operation == 3 && scaleNodeSize) {
        // The size is set before the centre, so the centre lands at c whatever point setNodeSize
        // keeps.
        graph.setNodeSize(n, graph.getNodeWidth(n) * scaleFactor, graph.getNodeHeight(n) * scaleFactor);
      }
      graph.setNodeCenter(n, c.x, c.y);
    }
    for (int i = 0; i < edges.size(); i++) {
      Edge e = edges.get(i);
      BendList bends = graph.getBends(e);
      for (int j = 0; j < bends.size(); j++) {
        Point p = transform.apply(bends.get(j));
        bends.set(j, p.x, p.y);
      }
      Point[] end = ends.get(i);
      // An end equal to Point.NONE is not set and stays so.
      if (!end[0].equals(Point.NONE)) {
        graph.setSourcePoint(e, transform.apply(end[0]));
      }
      if (!end[1].equals(Point.NONE)) {
        graph.setTargetPoint(e, transform.apply(end[1]));
      }
    }
  }

  /**
   * The rotation angle, in whole degrees from 0 to 179, at which the graph's bounding box fits the
   * given width and height at the largest scale.
   */
  public static double findBestFitRotationAngle(Graph graph, int width, int height) {
    double best = 0;
    // Below any scale from a non-negative width and height, so the first angle tried takes the
    // lead.
    double bestScale = -1;
    // Whole degrees below 180 suffice, as a half turn gives the same box size.
    for (int degrees = 0; degrees < 180; degrees++) {
      double a = Math.toRadians(degrees);
      double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
      for (Node n : BalloonLayoutCore.nodes(graph, false)) {
        for (int corner = 0; corner < 4; corner++) {
          // Corners 0 to 3 are (x, y), (x + w, y), (x, y + h) and (x + w, y + h).
          double x = graph.getNodeX(n) + (corner % 2) * graph.getNodeWidth(n);
          double y = graph.getNodeY(n) + (corner / 2) * graph.getNodeHeight(n);
          // Rotated about the origin, not the centre: that only shifts the box, not its size.
          double rx = x * Math.cos(a) - y * Math.sin(a);
          double ry = x * Math.sin(a) + y * Math.cos(a);
          b[0] = Math.min(b[0], rx);
          b[1] = Math.min(b[1], ry);
          b[2] = Math.max(b[2], rx);
          b[3] = Math.max(b[3], ry);
        }
      }
      // Extents are floored at 1e-9 to avoid dividing by zero; a 200 by 100 box for a 100 by 100
      // target gives min(0.5, 1) = 0.5.
      double scale = Math.min(width / Math.max(1e-9, b[2] - b[0]), height / Math.max(1e-9, b[3] - b[1]));
      // A win needs more than 1e-9 extra, so near ties keep the smaller angle.
      if (scale > bestScale + 1e-9) {
        best = degrees;
        bestScale = scale;
      }
    }
    return best;
  }

  public int getOperation() {
    return operation;
  }

  public double getRotationAngle() {
    return rotationAngle;
  }

  public double getScaleFactor() {
    return scaleFactor;
  }

  public boolean isScaleNodeSize() {
    return scaleNodeSize;
  }

  public double getTranslateX() {
    return translateX;
  }

  public double getTranslateY() {
    return translateY;
  }

  public void setOperation(int operation) {
    this.operation = operation;
  }

  public void setRotationAngle(double rotationAngle) {
    this.rotationAngle = rotationAngle;
  }

  public void setScaleFactor(double scaleFactor) {
    this.scaleFactor = scaleFactor;
  }

  public void setScaleNodeSize(boolean scaleNodeSize) {
    this.scaleNodeSize = scaleNodeSize;
  }

  public void setTranslateX(double translateX) {
    this.translateX = translateX;
  }

  public void setTranslateY(double translateY) {
    this.translateY = translateY;
  }

  public void setSelectionOnly(boolean selectionOnly) {
    this.selectionOnly = selectionOnly;
  }
}
