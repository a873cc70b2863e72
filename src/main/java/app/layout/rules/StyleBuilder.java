package app.layout.rules;

/** A node style with a priority; it sets one layout option. */
public class StyleBuilder implements ValueHolder {
  private final Priority priority;
  private Object option;

  public StyleBuilder(Priority priority) {
    this.priority = priority;
  }

  /** A style of the lowest priority. */
  public StyleBuilder() {
    this(Priority.LOW);
  }

  public void setOption(Object option) {
    this.option = option;
  }

  public Object getValue() {
    return option;
  }
}
