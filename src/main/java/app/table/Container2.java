package app.table;

import java.util.ArrayList;
import java.util.List;

/**
 * A container whose children are added by queued setup tasks: those from its source, or its default
 * child when the source gives none.
 */
public class Container2 {
  final List<Task> tasks = new ArrayList<>();
  final List<Object> children = new ArrayList<>();
  private final List<?> source;
  final Object defaultChild;

  public Container2(List<?> source, Object defaultChild) {
    this.source = source;
    this.defaultChild = defaultChild;
    tasks.add(new SetupAction(this));
  }

  static List<?> childSource(Container2 container) {
    return container.source;
  }

  /** Runs the queued tasks in order, with those they queue, and empties the queue. */
  public boolean runTasks() {
    boolean ok = true;
    for (int i = 0; i < tasks.size(); i++)
      ok &= tasks.get(i).run();
    tasks.clear();
    return ok;
  }
}
