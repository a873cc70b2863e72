package app.table;

/** A model that shows a graph. */
public class GraphModel {
}
