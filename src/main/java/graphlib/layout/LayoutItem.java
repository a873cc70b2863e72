package graphlib.layout;

/** An item laid out at one side of a node. */
public interface LayoutItem {
    NodeSide getSide();
}
