package graphlib.base;

/** Walks over nodes: while ok(), node() is the current one; next() moves on. */
public interface NodeCursor {
    boolean ok();

    void next();

    Node node();
}
