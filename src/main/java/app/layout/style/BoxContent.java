package app.layout.style;

import graphlib.geom.Insets2;

import java.util.List;

/** The rows (along x) and columns (along y) of a box, inside its insets. */
public class BoxContent {

    private final Insets2 insets;
    private final List<RowItem> rows;
    private final List<ColumnItem> columns;

    public BoxContent(Insets2 insets, List<RowItem> rows, List<ColumnItem> columns) {
        this.insets = insets;
        this.rows = rows;
        this.columns = columns;
    }

    public Insets2 getInsets() {
        return insets;
    }

    public List<RowItem> getRows() {
        return rows;
    }

    public List<ColumnItem> getColumns() {
        return columns;
    }
}
