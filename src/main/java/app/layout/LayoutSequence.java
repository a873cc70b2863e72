package app.layout;

/**
 * A chain of stages that is added to another chain as one stage.
 */
public class LayoutSequence extends LayoutChain {
  public void add(Layouter stage) {
    append(stage);
  }
}
