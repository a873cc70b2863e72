package app.layout.style;

import app.table.EdgeLabelList;
import app.table.Node;
import app.table.NodePainter;
import graphlib.geom.Insets2;
import graphlib.geom.Size;

import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * A node realizer of rows and columns. It takes its measured size at first, moves or shrinks its
 * rows and columns when its bounds change, and paints its outline, expanded for a selected node.
 */
public class Box extends EdgeLabelList implements NodePainter {

    static boolean trace;

    private static final BoxSizer SIZER = new BoxSizer();
    private static final OutlineStyle PLAIN = new OutlineStyle(false);
    private static final OutlineStyle EXPANDED = new OutlineStyle(true);

    private final BoxContent content;
    private final Rectangle2D.Double bounds = new Rectangle2D.Double();

    /** A box without content has no layout and measures as zero. */
    public Box(BoxContent content) {
        this.content = content;
        Size size = getPreferredSize();
        bounds.setRect(0, 0, size.width, size.height);
    }

    /** The box's layout: its content, or null. */
    static Object layoutOf(Box box) {
        return box.content;
    }

    static void boundsX(BoxContent content, Bounds bounds) {
        Insets2 insets = content.getInsets();
        bounds.left = insets.left;
        bounds.right = insets.right;
    }

    static void boundsY(BoxContent content, Bounds bounds) {
        Insets2 insets = content.getInsets();
        bounds.top = insets.top;
        bounds.bottom = insets.bottom;
    }

    public BoxContent getContent() {
        return content;
    }

    public Size getPreferredSize() {
        return SIZER.measure(this);
    }

    public double getX() {
        return bounds.x;
    }

    public double getY() {
        return bounds.y;
    }

    public double getWidth() {
        return bounds.width;
    }

    public double getHeight() {
        return bounds.height;
    }

    /** Moves the box; its rows and columns take up a change of size. */
    public void setBounds(double x, double y, double width, double height) {
        Rectangle2D old = (Rectangle2D) bounds.clone();
        bounds.setRect(x, y, width, height);
        BoxSizer.resize(this, old);
    }

    public void paint(Node node, Graphics2D g) {
        NodeSegment style = node.isSelected() ? EXPANDED : PLAIN;
        g.setColor(style.getBackgroundColor(this));
        g.fill(bounds);
        Stroke stroke = style.getInsetStroke(this);
        g.setColor(stroke != null ? style.getInsetColor(this) : style.getPlainColor(this));
        g.setStroke(stroke != null ? stroke : style.getPlainStroke(this));
        g.draw(bounds);
    }
}
