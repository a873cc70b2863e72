package app.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * Layouters run one after the other on the same graph.
 */
public class LayoutChain implements Layouter {
  private final List<Layouter> stages = new ArrayList<>();

  public void append(Layouter stage) {
    stages.add(stage);
  }

  @Override
  public void layout(graphlib.layout.Graph graph) {
    for (Layouter stage : stages) {
      stage.layout(graph);
    }
  }
}
