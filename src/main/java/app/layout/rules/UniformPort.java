package app.layout.rules;

/** A style that gives all edges at a node the same number of ports. */
public class UniformPort implements ValueHolder {
  private Object option;
  private int count;

  public void setOption(Object option) {
    this.option = option;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public Object getValue() {
    return option;
  }
}
