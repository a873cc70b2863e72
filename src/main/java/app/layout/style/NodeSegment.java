package app.layout.style;

import app.table.EdgeLabelList;

import java.awt.Color;
import java.awt.Stroke;

/** The strokes and colors a box is outlined and filled with. */
interface NodeSegment {

    Stroke getInsetStroke(EdgeLabelList list);

    Color getInsetColor(EdgeLabelList list);

    Color getBackgroundColor(EdgeLabelList list);

    Stroke getPlainStroke(EdgeLabelList list);

    Color getPlainColor(EdgeLabelList list);

    Color getForegroundColor(EdgeLabelList list);
}
