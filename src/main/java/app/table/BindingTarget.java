package app.table;

/** The target end of a binding. */
interface BindingTarget {
}
