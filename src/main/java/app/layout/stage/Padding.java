/*
 * Sweeps every node pair in rounds, pushing apart each pair whose padded boxes overlap, and stops
 * after a round with no push or after 100 rounds.
 */
package app.layout.stage;

import app.layout.Layouter;
import app.layout.router.Geom;
import graphlib.base.Node;
import graphlib.layout.Graph;
import java.util.List;

/**
 * Moves nodes apart until no two come closer than the padding: each overlapping pair is pushed
 * apart, half each, along the axis where it overlaps least.
 */
public class Padding implements Layouter {
  private final double padding;

  public Padding(double padding) {
    this.padding = padding;
  }

  @Override
  public void layout(Graph graph) {
    List<Node> nodes = Geom.nodes(graph);
    boolean moved = true;
    for (int round = 0; moved && round < 100; round++) {
      moved = false;
      for (int i = 0; i < nodes.size(); i++) {
        for (int j = i + 1; j < nodes.size(); j++) {
          // Read afresh for each pair, so pushes made earlier in the sweep count for later pairs.
          double[] a = Geom.box(graph, nodes.get(i));
          double[] b = Geom.box(graph, nodes.get(j));
          // Overlap plus padding per axis: x 0..10 against 5..15 with padding 2 gives ox 7; moved
          // 3.5 each way, the boxes end 2 apart.
          double ox = Math.min(a[0] + a[2], b[0] + b[2]) - Math.max(a[0], b[0]) + padding;
          double oy = Math.min(a[1] + a[3], b[1] + b[3]) - Math.max(a[1], b[1]) + padding;
          if (ox > 1e-9 && oy > 1e-9) {
            boolean alongX = ox <= oy;
            // A sign of -1 sends the node with the smaller centre toward smaller coordinates and
            // the other the opposite way.
            double sign = (alongX ? a[0] + a[2] / 2 <= b[0] + b[2] / 2 : a[1] + a[3] / 2 <= b[1] + b[3] / 2) ? -1 : 1;
            double shift = (alongX ? ox : oy) / 2;
            graph.setNodeLocation(nodes.get(i), a[0] + (alongX ? sign * shift : 0), a[1] + (alongX ? 0 : sign * shift));
            graph.setNodeLocation(nodes.get(j), b[0] - (alongX ? sign * shift : 0), b[1] - (alongX ? 0 : sign * shift));
            moved = true;
          }
        }
      }
    }
  }
}
