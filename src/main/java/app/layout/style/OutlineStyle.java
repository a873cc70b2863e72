package app.layout.style;

import app.table.EdgeLabelList;
import app.layout.LineStyle;
import graphlib.geom.Insets2;

import java.awt.Color;
import java.awt.Stroke;

/**
 * Supplies strokes and colors for a {@code Box}; which of them
 * are set depends on whether the box content has insets.
 */
class OutlineStyle implements NodeSegment {

    private final boolean expanded;

    OutlineStyle(final boolean expand) {
        expanded = expand;
    }

    public Stroke getInsetStroke(final EdgeLabelList list) {
        return (hasInsets(list)? makeStroke(list): null);
    }

    public Color getInsetColor(final EdgeLabelList list) {
        return (hasInsets(list)? list.getLineColor(): null);
    }

    public Color getBackgroundColor(final EdgeLabelList list) {
        // Background and foreground both use the fill color.
        return list.getFillColor();
    }

    public Stroke getPlainStroke(final EdgeLabelList list) {
        return (hasInsets(list)? null: makeStroke(list));
    }

    public Color getPlainColor(final EdgeLabelList list) {
        return (hasInsets(list)? null: list.getLineColor());
    }

    public Color getForegroundColor(final EdgeLabelList list) {
        return list.getFillColor();
    }

    private Stroke makeStroke(final EdgeLabelList list) {
        final LineStyle style = list.getLineStyle();
        if (expanded) {
            // The width is rounded up, then 2 is added with the dashes kept. For example, 1.5
            // becomes 2, then 4.
            final int width = (int) Math.ceil(style.getLineWidth());
            return LineStyle.widened(width + 2, style.getDashArray());
        }
        return style;
    }

    /**
     * Any side above zero counts; a list that is not a Box has none. Exactly one of the inset and
     * plain stroke or color is non-null for a given list.
     */
    private boolean hasInsets(final EdgeLabelList list) {
        final Insets2 insets = getInsets(list);
        return (insets != null && (insets.top > 0 || insets.left > 0 ||
                insets.bottom > 0 || insets.right > 0));
    }

    private Insets2 getInsets(final EdgeLabelList list) {
        if (list instanceof Box) {
            final Box box = (Box) list;
            return box.getContent().getInsets();
        }
        return null;
    }

}
