package graphlib.layout;

/**
 * The side of its node at which an edge end lies (north 1, south 2, east 4, west 8; 0 for any
 * side) and whether that side is fixed. In a top-to-bottom layout edges leave their source at the
 * south and enter their target at the north.
 */
public final class EdgeLayoutState {
    private final byte side;
    private final boolean fixed;

    private EdgeLayoutState(byte side, boolean fixed) {
        this.side = side;
        this.fixed = fixed;
    }

    public static EdgeLayoutState of(byte side, boolean fixed) {
        return new EdgeLayoutState(side, fixed);
    }

    public byte getSide() {
        return side;
    }

    public boolean isFixed() {
        return fixed;
    }

    /** True when the end lies at the south side, where edges leave their source. */
    public boolean isSourceSide() {
        return (side & 2) != 0;
    }

    /** True when the end lies at the north side, where edges enter their target. */
    public boolean isTargetSide() {
        return (side & 1) != 0;
    }
}
