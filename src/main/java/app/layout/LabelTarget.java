package app.layout;

/** The model that places an edge label on its edge. */
public interface LabelTarget {
}
