/*
 * Exports the graph as JPEG through a JpgCanvasHandler, with quality and antialiasing settings.
 * execute() draws on a temporary canvas made by the handler and applies the viewport, selection
 * and tiling options. It writes through GraphIoBase.execute() and then restores the handler and
 * the graph's own view. No transparency option is offered, so the canvas always takes the target's
 * background.
 */
package app.graph.format;

import app.handler.CanvasHandler;
import app.handler.JpgCanvasHandler;
import app.table.ColorBackground;
import app.table.EditableGraphData;
import app.table.Graph;
import app.table.GraphData;
import app.table.GraphElement;
import app.tableui.Options;

/**
 * Native JPG output module.
 */
public class JpgOutput extends ImageOutputBase {

    private static final String JPG_OUTPUT = "JPG_OUTPUT"; //$NON-NLS-1$
    private static final String JPG = "JPG"; //$NON-NLS-1$
    private static final String QUALITY = "QUALITY"; //$NON-NLS-1$
    private static final String ANTIALIASING = "ANTIALIASING"; //$NON-NLS-1$

    public JpgOutput() {
        super(JPG_OUTPUT);
    }

    protected Options createDefaultOptions() {
        Options p = new Options(JPG_OUTPUT);
        p.addSection(VIEWPORT);
        defineSizeParameters(p);
        p.addSection(JPG);
        p.addInt(QUALITY, 75, 1, 100);
        p.addBool(ANTIALIASING, true);
        defineSelectionParameters(p);
        p.addSection(TILING);
        defineTilingParameters(p);
        return p;
    }

    protected CanvasHandler createCanvasHandler() {
        return new JpgCanvasHandler();
    }

    protected void execute() {
        JpgCanvasHandler h = (JpgCanvasHandler) getHandler();
        Graph g = getGraph();
        GraphData view = g.getGraphData();
        EditableGraphData canvas = h.createCanvas(g);
        EditableGraphData target = getTargetGraphics();
        g.setGraphics(canvas);
        configureGraphics(canvas, target);
        canvas.setBackground(target.getBackground());
        Options params = getOptions();
        // Maps the 1 to 100 option onto a 0.01 to 1.0 fraction; for example, 75 becomes 0.75.
        h.setQuality(0.01F * params.getInt(QUALITY));
        h.setAntialiasing(params.getBool(ANTIALIASING));
        applySelectionPainting();
        // Comes after the calls on h because it may install a TilingHandler wrapping h as the
        // module's handler.
        applyTiling();
        // A ColorBackground is lent to the canvas only during the write and then reattached to the
        // target.
        GraphElement b = target.getBackgroundElement();
        if (b instanceof ColorBackground) {
            ColorBackground colorBackground = (ColorBackground) b;
            colorBackground.attach(canvas);
            canvas.setBackground(colorBackground);
            super.execute();
            colorBackground.attach(target);
        } else {
            super.execute();
        }
        // Removes any tiling wrapper so that on the next run the cast of getHandler() to
        // JpgCanvasHandler holds.
        setHandler(h);
        g.finishLoading();
        g.setGraphics(view);
    }
}
