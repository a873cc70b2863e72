package app.table;

/** A step that runs once and tells whether it succeeded. */
interface Task {
  boolean run();
}
