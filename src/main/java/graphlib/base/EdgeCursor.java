package graphlib.base;

/** Walks over edges: while ok(), edge() is the current one; next() moves on. */
public interface EdgeCursor {
    boolean ok();

    void next();

    Edge edge();
}
