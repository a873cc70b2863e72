package app.layout.style;

import graphlib.geom.Insets2;

import java.util.List;

/** A part of a box along x: a leaf has a width, a parent holds rows between its left and right insets. */
public class RowItem extends Item<RowItem> {

    public RowItem(double length, Insets2 insets, RowItem... children) {
        super(length, insets, List.of(children));
    }
}
