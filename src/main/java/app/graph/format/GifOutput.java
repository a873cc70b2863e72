package app.graph.format;

import app.handler.CanvasHandler;
import app.handler.GifCanvasHandler;
import app.table.ColorBackground;
import app.table.EditableGraphData;
import app.table.Graph;
import app.table.GraphData;
import app.table.GraphElement;
import app.tableui.Options;

/**
 * Native GIF output module.
 */
public class GifOutput extends ImageOutputBase {

    private static final String GIF_OUTPUT = "GIF_OUTPUT"; //$NON-NLS-1$
    private static final String GIF = "GIF"; //$NON-NLS-1$
    private static final String TRANSPARENT_BACKGROUND = "TRANSPARENT_BACKGROUND"; //$NON-NLS-1$

    public GifOutput() {
        super(GIF_OUTPUT);
    }

    protected Options createDefaultOptions() {
        Options p = new Options(GIF_OUTPUT);
        p.addSection(VIEWPORT);
        defineSizeParameters(p);
        p.addSection(GIF);
        p.addBool(TRANSPARENT_BACKGROUND, false);
        defineSelectionParameters(p);
        p.addSection(TILING);
        defineTilingParameters(p);
        return p;
    }

    protected CanvasHandler createCanvasHandler() {
        return new GifCanvasHandler();
    }

    /**
     * Draws onto a new canvas while the graph temporarily uses it. The target is restored at
     * the end.
     */
    protected void execute() {
        GifCanvasHandler h = (GifCanvasHandler) getHandler();
        Graph g = getGraph();
        GraphData view = g.getGraphData();
        EditableGraphData canvas = h.createCanvas(g), target = getTargetGraphics();
        g.setGraphics(canvas);
        configureGraphics(canvas, target);
        canvas.setBackground(target.getBackground());
        Options params = getOptions();
        h.setTransparentBackground(params.getBool(TRANSPARENT_BACKGROUND));
        applySelectionPainting();
        applyTiling();
        // When not transparent, a ColorBackground is lent to the canvas for the write and then
        // reattached to the target.
        if (!params.getBool(TRANSPARENT_BACKGROUND)) {
            GraphElement b = target.getBackgroundElement();
            if (b instanceof ColorBackground) {
                ColorBackground colorBackground = (ColorBackground) b;
                colorBackground.attach(canvas);
                canvas.setBackground(colorBackground);
                super.execute();
                colorBackground.attach(target);
            } else {
                // Any other background: write anyway, as ImageIoOutput and JpgOutput do.
                super.execute();
            }
        } else {
            super.execute();
        }
        // Puts back the plain GIF handler, since applyTiling() may have replaced it with a
        // TilingHandler.
        setHandler(h);
        g.finishLoading();
        // Hands the graph back to its original graphics.
        g.setGraphics(view);
    }
}
