package app.layout.rules;

/** A rule that places the children of a node in two groups, top and bottom, each with its style. */
public class PairRule implements Value {
  private final Priority priority;
  private final StyleBuilder top;
  private final StyleBuilder bottom;

  public PairRule(Priority priority, StyleBuilder top, StyleBuilder bottom) {
    this.priority = priority;
    this.top = top;
    this.bottom = bottom;
  }
}
