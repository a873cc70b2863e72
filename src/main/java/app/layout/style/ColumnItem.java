package app.layout.style;

import graphlib.geom.Insets2;

import java.util.List;

/** A part of a box along y: a leaf has a height, a parent holds columns between its top and bottom insets. */
public class ColumnItem extends Item<ColumnItem> {

    public ColumnItem(double length, Insets2 insets, ColumnItem... children) {
        super(length, insets, List.of(children));
    }
}
