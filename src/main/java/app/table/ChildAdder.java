package app.table;

import java.util.List;

/** Adds the children of a source to a container. */
final class ChildAdder implements Task {
  private final Container2 container;
  private final List<?> source;

  ChildAdder(Container2 container, List<?> source) {
    this.container = container;
    this.source = source;
  }

  public boolean run() {
    container.children.addAll(source);
    return true;
  }
}
