/*
 * A task that, when run, appends a ChildAdder and then a DefaultChild to the container's task
 * list, and returns true.
 */
package app.table;

final class SetupAction implements Task {
  private final Container2 container;

  SetupAction(Container2 container) {
    this.container = container;
  }

  public boolean run() {
    this.container.tasks.add(new ChildAdder(this.container, Container2.childSource(this.container)));
    this.container.tasks.add(new DefaultChild(this.container));
    return true;
  }
}
