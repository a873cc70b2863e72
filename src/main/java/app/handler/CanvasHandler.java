package app.handler;

import app.table.EdgeFigure;
import app.table.EditableGraphData;
import app.table.Graph;
import app.table.GraphData;
import app.table.GraphElement;
import app.table.GraphRenderer;
import app.table.LineRenderer;
import app.table.NodeFigure;
import app.table.NodeLabelCell;
import app.table.NodeLabelModel;
import app.table.Renderer;

import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Point;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Writes a picture of the graph: nodes as filled boxes in their fill colour with their labels,
 * edges as lines through their bends, drawn through the table's GraphRenderer and LineRenderer.
 * The picture is drawn with the settings of the canvas (background, rendering hints, selection
 * painting) and shaped by the HandlerOptions.
 */
public abstract class CanvasHandler extends GraphHandler {

    private static final Color SELECTION = new Color(255, 140, 0);
    private static final double LABEL_GAP = 4;

    private HandlerOptions options = new HandlerOptions();
    private EditableGraphData canvas = new EditableGraphData();
    private boolean antialiasing = true;
    /** Whether the picture keeps an alpha channel. */
    private boolean transparentBackground;

    /** A new offscreen canvas the size of the graph's view. */
    public EditableGraphData createCanvas(Graph graph) {
        canvas = new EditableGraphData();
        GraphData view = graph.getGraphData();
        if (view != null) {
            canvas.setSize(view.getSize());
        }
        return canvas;
    }

    public void setOptions(HandlerOptions options) {
        this.options = options;
    }

    public void setSelectionPainting(boolean selectionPainting) {
        canvas.setSelectionPainting(selectionPainting);
    }

    /** Keeps an alpha channel; without a background element the background stays transparent. */
    public void setTransparentBackground(boolean transparent) {
        transparentBackground = transparent;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public void writeToPath(Graph graph, String filePath) throws IOException {
        encode(render(graph), new File(filePath));
    }

    /** Writes the image to the file in this handler's format. */
    protected abstract void encode(BufferedImage image, File file) throws IOException;

    /** Draws the picture of the graph. */
    public BufferedImage render(Graph graph) {
        Rectangle2D region = region(graph);
        int m = options.getMargin();
        double s = options.getScalingFactor();
        if (options.getSizeMode() == HandlerOptions.CUSTOM_WIDTH_SIZE) {
            s = Math.max(options.getCustomWidth() - 2 * m, 1) / region.getWidth();
        } else if (options.getSizeMode() == HandlerOptions.CUSTOM_HEIGHT_SIZE) {
            s = Math.max(options.getCustomHeight() - 2 * m, 1) / region.getHeight();
        }
        int w = (int) Math.max(Math.round(region.getWidth() * s), 1) + 2 * m;
        int h = (int) Math.max(Math.round(region.getHeight() * s), 1) + 2 * m;
        BufferedImage image = new BufferedImage(w, h,
                transparentBackground ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.addRenderingHints(canvas.getHints());
        Object aa = antialiasing ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antialiasing
                ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        GraphElement background = canvas.getBackgroundElement();
        if (background != null) {
            background.paint(g, new Rectangle(w, h));
        } else if (!transparentBackground) {
            g.setColor(canvas.getBackground() != null ? canvas.getBackground() : Color.WHITE);
            g.fillRect(0, 0, w, h);
        }
        g.translate(m, m);
        g.scale(s, s);
        g.translate(-region.getX(), -region.getY());
        boolean marked = canvas.isSelectionPainting();
        Renderer renderer = new GraphRenderer().asRenderer();
        LineRenderer lines = new LineRenderer();
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            List<Point> line = graph.getPath(e);
            boolean selected = marked && graph.isSelected(e);
            g.setStroke(new BasicStroke(selected ? 3 : 1));
            g.setColor(selected ? SELECTION : Color.BLACK);
            if (line.size() == 2) {
                lines.render(g, List.of(new Line2D.Double(line.get(0).x, line.get(0).y, line.get(1).x, line.get(1).y)));
            } else {
                Path2D path = new Path2D.Double();
                path.moveTo(line.get(0).x, line.get(0).y);
                for (Point p : line) {
                    path.lineTo(p.x, p.y);
                }
                renderer.paintEdge(g, new EdgeFigure(path));
            }
            // The label sits in the middle of the middle segment (on the middle bend if there is one).
            Point a = line.get((line.size() - 1) / 2), b = line.get(line.size() / 2);
            label(g, graph.getLabelText(e), (a.x + b.x) / 2, (a.y + b.y) / 2);
        }
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            Rectangle2D box = new Rectangle2D.Double(graph.getNodeX(n), graph.getNodeY(n),
                    graph.getNodeWidth(n), graph.getNodeHeight(n));
            boolean selected = marked && graph.isSelected(n);
            g.setStroke(new BasicStroke(selected ? 3 : 1));
            g.setColor(selected ? SELECTION : Color.BLACK);
            renderer.paintNode(g, new NodeFigure(box, graph.getNodeStyle(n).getFillColor()));
            Point2D at = directedLabel(g.getFontMetrics(), graph, n, box);
            label(g, graph.getLabelText(n), at == null ? box.getCenterX() : at.getX(),
                    at == null ? box.getCenterY() : at.getY());
        }
        g.dispose();
        return image;
    }

    /**
     * The centre of the node's first label when its model places it in a direction: outside the node's box in
     * that direction. Null for a label without one, which is drawn at the node's centre.
     */
    private static Point2D directedLabel(FontMetrics fm, Graph graph, Node n, Rectangle2D box) {
        String text = graph.getLabelText(n);
        NodeLabelCell cell = text == null ? null : graph.getNodeLabels(n).get(0);
        if (cell == null || !(cell.getModel() instanceof NodeLabelModel) || !(cell.getParameter() instanceof Number)) {
            return null;
        }
        double a = Math.toRadians(((Number) cell.getParameter()).doubleValue());
        double dx = Math.abs(Math.cos(a));
        double dy = Math.abs(Math.sin(a));
        // from the centre to the node's border, a gap, then on to the centre of the label's box
        double d = Math.min(box.getWidth() / 2 / dx, box.getHeight() / 2 / dy) + LABEL_GAP
                + Math.min(fm.stringWidth(text) / 2.0 / dx, (fm.getAscent() + fm.getDescent()) / 2.0 / dy);
        return new Point2D.Double(box.getCenterX() + d * Math.cos(a), box.getCenterY() + d * Math.sin(a));
    }

    private static void label(Graphics2D g, String text, double cx, double cy) {
        if (text != null) {
            g.setColor(Color.BLACK);
            FontMetrics fm = g.getFontMetrics();
            g.drawString(text, (float) (cx - fm.stringWidth(text) / 2.0),
                    (float) (cy + (fm.getAscent() - fm.getDescent()) / 2.0));
        }
    }

    /** The graph's bounds, or the view's visible region when the picture is clipped to the view. */
    private Rectangle2D region(Graph graph) {
        EditableGraphData view = options.getTargetGraphics();
        if (options.getClipRegion() == HandlerOptions.CLIP_VIEW_REGION && view != null
                && !view.getVisibleRect().isEmpty()) {
            return view.getVisibleRect();
        }
        Rectangle2D r = null;
        FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            Rectangle2D box = new Rectangle2D.Double(graph.getNodeX(n), graph.getNodeY(n),
                    graph.getNodeWidth(n), graph.getNodeHeight(n));
            r = add(r, box);
            Point2D at = directedLabel(fm, graph, n, box);
            if (at != null) {
                double w = fm.stringWidth(graph.getLabelText(n));
                double h = fm.getAscent() + fm.getDescent();
                r.add(new Rectangle2D.Double(at.getX() - w / 2, at.getY() - h / 2, w, h));
            }
        }
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            for (Point p : graph.getPath(ec.edge())) {
                r = add(r, new Rectangle2D.Double(p.x, p.y, 0, 0));
            }
        }
        return r == null ? new Rectangle2D.Double(0, 0, 1, 1)
                : new Rectangle2D.Double(r.getX(), r.getY(), Math.max(r.getWidth(), 1), Math.max(r.getHeight(), 1));
    }

    private static Rectangle2D add(Rectangle2D r, Rectangle2D s) {
        if (r == null) {
            return s;
        }
        r.add(s);
        return r;
    }
}
