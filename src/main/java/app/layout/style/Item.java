package app.layout.style;

import graphlib.geom.Insets2;

import java.util.ArrayList;
import java.util.List;

/**
 * A row or column of a box, or a part of one. Its position is its length along its axis, which
 * never goes below zero.
 */
public abstract class Item<T extends Item<T>> {

    final List<T> children = new ArrayList<>();
    private final Insets2 insets;
    private double length;

    Item(double length, Insets2 insets, List<T> children) {
        this.length = Math.max(0, length);
        this.insets = insets;
        this.children.addAll(children);
    }

    double getPosition() {
        return length;
    }

    void setPosition(double position) {
        length = Math.max(0, position);
    }

    public double getLength() {
        return length;
    }

    /** The insets around the children, or null. */
    public Insets2 getInsets() {
        return insets;
    }

    public List<T> getChildren() {
        return children;
    }
}
