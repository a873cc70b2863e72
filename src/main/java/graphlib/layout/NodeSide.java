package graphlib.layout;

/** Where an item sits at a node: its group and its order within the group. */
public final class NodeSide {
    private final byte group;
    private final byte order;

    public NodeSide(byte group, byte order) {
        this.group = group;
        this.order = order;
    }

    public byte getGroup() {
        return group;
    }

    public byte getOrder() {
        return order;
    }
}
