package app.table;

/** Gives a container its default child when it has no child. */
final class DefaultChild implements Task {
  private final Container2 container;

  DefaultChild(Container2 container) {
    this.container = container;
  }

  public boolean run() {
    if (container.children.isEmpty())
      container.children.add(container.defaultChild);
    return true;
  }
}
