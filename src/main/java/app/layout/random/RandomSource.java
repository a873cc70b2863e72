package app.layout.random;

import app.layout.BalloonLayoutCore;
import app.layout.Layouter;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.layout.Graph;

import java.awt.Rectangle;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The random layout: each node at a random place inside the region, drawn from the seed. Each
 * connected component gets its own slice of the region's width, in proportion to its nodes, so
 * the components stand side by side; the edges become straight.
 */
public class RandomSource implements Layouter {
  private final BalloonLayoutCore core = new BalloonLayoutCore();
  private Rectangle region = new Rectangle(0, 0, 500, 500);
  private long seed;

  public BalloonLayoutCore getLayoutCore() {
    return core;
  }

  public void setRegion(Rectangle region) {
    this.region = region;
  }

  public void setSeed(long seed) {
    this.seed = seed;
  }

  public void layout(Graph graph) {
    Random random = new Random(seed);
    Set<Node> nodes = BalloonLayoutCore.nodes(graph, false);
    List<List<Node>> components = BalloonLayoutCore.components(graph, nodes);
    double width = region.width - BalloonLayoutCore.SPACING * (components.size() - 1);
    double x = region.x;
    for (List<Node> component : components) {
      double slice = width * component.size() / nodes.size();
      for (Node n : component) {
        graph.setNodeLocation(n,
            x + random.nextDouble() * Math.max(0, slice - graph.getNodeWidth(n)),
            region.y + random.nextDouble() * Math.max(0, region.height - graph.getNodeHeight(n)));
      }
      x += slice + BalloonLayoutCore.SPACING;
    }
    core.arrange(graph, nodes);
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      graph.removeBends(ec.edge());
    }
  }
}
