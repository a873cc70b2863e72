/*
 * Computes a box's content size by adding the outer margins from Box.boundsX and Box.boundsY to
 * row widths and column heights. Those widths and heights are found recursively from leaf lengths
 * and parent insets. The file also adjusts item positions when the box's rectangle changes: resize
 * hands the box and the target rectangle to resizeBox, which handles the horizontal axis over rows
 * and then the vertical axis over columns. On each axis it either shifts the chain of edge items
 * through offsetEdge or pulls items back through shrinkChildren and shrinkItem. Both measuring and
 * resizing stop at once for a box with no layout.
 */
package app.layout.style;

import app.table.EdgeLabelList;
import app.layout.NodeHandler;
import graphlib.geom.Insets2;
import graphlib.geom.Size;

import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.ListIterator;

/**
 * Measures the content size of a {@code Box} and moves or
 * shrinks its rows and columns when the box is resized.
 */
final
class BoxSizer implements NodeHandler {

    BoxSizer() {}

    /**
     * A list that is not a Box measures as zero by zero, so callers get a size for every list
     * type.
     */
    public Size measure(final EdgeLabelList box) {
        if (box instanceof Box)
            return measureBox((Box) box);
        return new Size(0.0, 0.0);
    }

    private static
    Size measureBox(final Box box) {
        // Without a layout the content is not measured and the size is zero in both directions.
        if (Box.layoutOf(box) == null)
            return new Size(0.0, 0.0);
        final BoxContent content = box.getContent();
        double width = totalWidth(content);
        double height = totalHeight(content);
        return new Size(width, height);
    }

    private static
    double totalWidth(final BoxContent content) {
        final boolean trace = Box.trace;
        final Bounds bounds = new Bounds();
        Box.boundsX(content, bounds);
        // boundsX fills the left and right of the fresh Bounds, and those margins start the width
        // before any row is added; for example, margins of 4 and 6 with one row of width 30 give
        // 40.
        double width = bounds.left + bounds.right;
        for (final RowItem row: content.getRows()) {
            width += widthOf(row);
            if (trace)
                break;
        }
        return width;
    }

    private static
    double widthOf(final RowItem row) {
        final boolean trace = Box.trace;
        final List<RowItem> children = row.getChildren();
        // A row without children counts as its own length. A row with children ignores its own
        // length and counts its insets plus its children, so insets of 2 and 3 around leaves of 10
        // and 15 give a width of 30.
        if (children.isEmpty())
            return row.getLength();
        double width = 0;
        final Insets2 insets = row.getInsets();
        // Missing insets add nothing rather than failing.
        if (insets != null)
            width += insets.left + insets.right;
        for (final RowItem item: children) {
            width += widthOf(item);
            if (trace)
                break;
        }
        return width;
    }

    private static
    double totalHeight(final BoxContent content) {
        final boolean trace = Box.trace;
        final Bounds bounds = new Bounds();
        Box.boundsY(content, bounds);
        // Height mirrors width: top and bottom margins come from boundsY, then column heights come
        // from heightOf, which uses top and bottom insets in place of left and right.
        double height = bounds.top + bounds.bottom;
        for (final ColumnItem column: content.getColumns()) {
            height += heightOf(column);
            if (trace)
                break;
        }
        return height;
    }

    private static
    double heightOf(final ColumnItem column) {
        final boolean trace = Box.trace;
        final List<ColumnItem> children = column.getChildren();
        if (children.isEmpty())
            return column.getLength();
        double height = 0;
        final Insets2 insets = column.getInsets();
        if (insets != null)
            height += insets.top + insets.bottom;
        for (final ColumnItem item: children) {
            height += heightOf(item);
            if (trace)
                break;
        }
        return height;
    }

    /**
     * Reports no upper limit in either direction, whatever the list.
     */
    public Size unbounded(final EdgeLabelList box) {
        return new Size(Double.POSITIVE_INFINITY,
            Double.POSITIVE_INFINITY);
    }

    private static
    void resizeBox(final Box box, final Rectangle2D to) {
        final boolean trace = Box.trace;
        if (Box.layoutOf(box) == null)
            return;
        final double bw = box.getWidth();
        final double bh = box.getHeight();
        final double bx = box.getX();
        final double by = box.getY();
        final double bxm = bx + bw;
        final double bym = by + bh;
        final double ow = to.getWidth();
        final double oh = to.getHeight();
        final double ox = to.getX();
        final double oxm = ox + ow;
        final double oy = to.getY();
        final double oym = oy + oh;
        // A positive dw or dh means the box is larger than the target rectangle on that axis; zero
        // leaves that axis untouched.
        final double dw = bw - ow;
        final double dh = bh - oh;
        final BoxContent content = box.getContent();
        // The side whose edge moved further decides whether the
        // leading or the trailing items take up the change.
        horizontal: {
            // The labeled block lets the horizontal pass stop early with break while the vertical
            // pass below still runs; the vertical pass, being last, stops with return instead.
            if (dw != 0) {
                final List<RowItem> rows = content.getRows();
                if (Math.abs(ox - bx) > Math.abs(oxm - bxm)) {
                    if (dw > 0) {
                        // When the content is wider than the target, only the room left inside the
                        // box moves the edge. With bw 120, ow 100 and content 110, the edge items
                        // move by 10; with content of 120 or more, nothing moves. Otherwise the
                        // edge moves by the whole dw, here 20.
                        final double contentWidth = totalWidth(content);
                        if (contentWidth > ow) {
                            final double delta = bw - contentWidth;
                            if (!(delta > 0))
                                break horizontal;
                            offsetEdge(delta, rows, true);
                            if (!trace)
                                break horizontal;
                        }
                        offsetEdge(dw, rows, true);
                        if (!trace)
                            break horizontal;
                    }
                    // Reached when the box is smaller than the target, so -dw is positive; for
                    // example, bw 80 and ow 100 ask the leading items to take up 20.
                    shrinkChildren(-dw, rows, true);
                    if (!trace)
                        break horizontal;
                }
                // This is the trailing-edge case, chosen when the end edge moved at least as far
                // as the start edge, ties included; the same steps run on the last-row chain.
                if (dw > 0) {
                    final double contentWidth = totalWidth(content);
                    if (contentWidth > ow) {
                        final double delta = bw - contentWidth;
                        if (!(delta > 0))
                            break horizontal;
                        offsetEdge(delta, rows, false);
                        if (!trace)
                            break horizontal;
                    }
                    offsetEdge(dw, rows, false);
                    if (trace)
                        shrinkChildren(-dw, rows, false);
                } else
                    shrinkChildren(-dw, rows, false);
            }
        }
        // Columns follow the same rules as rows, using heights and the top and bottom edges.
        if (dh != 0) {
            final List<ColumnItem> columns = content.getColumns();
            if (Math.abs(oy - by) > Math.abs(oym - bym)) {
                if (dh > 0) {
                    final double contentHeight = totalHeight(content);
                    if (contentHeight > oh) {
                        final double delta = bh - contentHeight;
                        if (!(delta > 0))
                            return;
                        offsetEdge(delta, columns, true);
                        if (!trace)
                            return;
                    }
                    offsetEdge(dh, columns, true);
                    if (!trace)
                        return;
                }
                shrinkChildren(-dh, columns, true);
                if (!trace)
                    return;
            }
            if (dh > 0) {
                final double contentHeight = totalHeight(content);
                if (contentHeight > oh) {
                    final double delta = bh - contentHeight;
                    if (!(delta > 0))
                        return;
                    offsetEdge(delta, columns, false);
                    if (!trace)
                        return;
                }
                offsetEdge(dh, columns, false);
                if (!trace)
                    return;
            }
            shrinkChildren(-dh, columns, false);
        }
    }

    /**
     * Shifts the first (or last) item and its first (or last)
     * descendants by {@code d}.
     */
    private static
    void offsetEdge(final double d, final List<? extends Item> items,
        final boolean beginning) {
        final boolean trace = Box.trace;
        // With no items there is nothing to move. Only the edge chain moves; siblings keep their
        // positions.
        if (items.isEmpty())
            return;
        // Starts from the first item for the leading edge or the last item for the trailing one,
        // then descends through first or last children, adding d to each position on the way.
        Item item = items.get(beginning ? 0 : items.size() - 1);
        while (item != null) {
            item.setPosition(item.getPosition() + d);
            final List<? extends Item> children = item.children;
            if (children.isEmpty())
                item = null;
            else {
                item = children.get(beginning ? 0 : children.size() - 1);
                if (trace)
                    return;
            }
        }
    }

    /**
     * Shrinks items from the start (or end) until {@code d} is
     * taken up; returns the amount actually shrunk.
     */
    private static
    double shrinkChildren(final double d,
        final List<? extends Item> items, final boolean beginning) {
        // delta is what is still to be taken up and shrink is what has been taken so far. Each
        // item receives only the remainder, so with d of 30 and a first item taking 20, the second
        // is asked for 10.
        double delta = d;
        double shrink = 0;
        if (beginning) {
            for (final Item item: items) {
                final double shrunk = shrinkItem(delta, item, beginning);
                delta -= shrunk;
                shrink += shrunk;
                if (shrink >= d)
                    break;
            }
        } else {
            // For the trailing edge the iterator starts past the last item and walks backwards.
            final ListIterator<? extends Item> iter =
                items.listIterator(items.size());
            while (iter.hasPrevious()) {
                final Item item = iter.previous();
                final double shrunk = shrinkItem(delta, item, beginning);
                delta -= shrunk;
                shrink += shrunk;
                if (shrink >= d)
                    break;
            }
        }
        // The result never exceeds d even if the items together moved more; with no items and a
        // positive d it is zero.
        return Math.min(d, shrink);
    }

    private static
    double shrinkItem(final double d, final Item item,
        final boolean beginning) {
        final List<? extends Item> children = item.children;
        // A leaf takes up the full request itself; a parent first lets its children take up what
        // they can and then moves its own position by that amount only.
        final double delta = (children.isEmpty() ? d:
            shrinkChildren(d, children, beginning));
        final double x = item.getPosition();
        item.setPosition(x - delta);
        // A leaf returns the measured change in position, not the amount requested; a parent
        // returns what its children took up, whatever its own length.
        return (children.isEmpty() ? x - item.getPosition(): delta);
    }

    static
    void resize(final Box box, final Rectangle2D to) {
        // Entry point for resizing: the box's current bounds are compared with the rectangle to
        // find which edge moved.
        resizeBox(box, to);
    }

}
