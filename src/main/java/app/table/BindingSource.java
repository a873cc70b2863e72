package app.table;

/** The source end of a binding. */
interface BindingSource {
}
