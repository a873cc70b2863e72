/*
 * Exports the graph as a raster image through the javax.imageio ImageWriter it is given. execute()
 * builds a canvas from the handler and points the graph at it. It then loads the dialog settings
 * into the handler options and lets GraphIoBase.execute() write to the URL's path. Last, it puts
 * back the handler and the graph's own view. Subclasses choose the writer and, by overriding
 * supportsTransparency(), whether a transparent-background option exists.
 */
package app.graph.format;

import app.handler.CanvasHandler;
import app.handler.ImageIoCanvasHandler;
import app.table.ColorBackground;
import app.table.EditableGraphData;
import app.table.Graph;
import app.table.GraphData;
import app.table.GraphElement;
import app.tableui.Options;

import java.awt.Color;

import javax.imageio.ImageWriter;

/**
 * Generic Java image I/O pixel-based output module.
 */
public class ImageIoOutput extends ImageOutputBase {

    private static final String IMAGEIO_OUTPUT = "IMAGEIO_OUTPUT"; //$NON-NLS-1$
    private static final String ANTIALIASING = "ANTIALIASING"; //$NON-NLS-1$
    private static final String TRANSPARENT_BACKGROUND = "TRANSPARENT_BACKGROUND"; //$NON-NLS-1$

    /**
     * Passed to each ImageIoCanvasHandler this module creates, and fixed for the module's
     * lifetime.
     */
    private final ImageWriter writer;

    public ImageIoOutput(ImageWriter writer) {
        super(IMAGEIO_OUTPUT);
        this.writer = writer;
    }

    /**
     * Returning false here means TRANSPARENT_BACKGROUND is neither defined in the options nor
     * read; subclasses return true to enable it.
     */
    protected boolean supportsTransparency() {
        return false;
    }

    protected Options createDefaultOptions() {
        Options p = new Options(IMAGEIO_OUTPUT);
        p.addSection(VIEWPORT);
        defineSizeParameters(p);
        p.addSection("IMAGE"); //$NON-NLS-1$
        p.addBool(ANTIALIASING, true);
        if (supportsTransparency()) {
            p.addBool(TRANSPARENT_BACKGROUND, false);
        }
        defineSelectionParameters(p);
        p.addSection(TILING);
        defineTilingParameters(p);
        return p;
    }

    protected CanvasHandler createCanvasHandler() {
        return new ImageIoCanvasHandler(writer);
    }

    protected void execute() {
        // setHandler(h) at the end undoes any TilingHandler wrap from applyTiling(), so this cast
        // sees the canvas handler again on the next run.
        ImageIoCanvasHandler h = (ImageIoCanvasHandler) getHandler();
        Graph g = getGraph();
        GraphData view = g.getGraphData();
        EditableGraphData canvas = h.createCanvas(g);
        EditableGraphData target = getTargetGraphics();
        g.setGraphics(canvas);
        configureGraphics(canvas, target);
        canvas.setBackground(target.getBackground());
        Options params = getOptions();
        h.setAntialiasing(params.getBool(ANTIALIASING));
        applySelectionPainting();
        // May install a TilingHandler wrapping h as the module's handler, so super.execute()
        // writes through the wrapper while h keeps the settings made on it.
        applyTiling();
        // The short-circuit keeps TRANSPARENT_BACKGROUND from being read when createDefaultOptions()
        // never added it.
        boolean transparent = supportsTransparency() && params.getBool(TRANSPARENT_BACKGROUND);
        h.setTransparentBackground(transparent);
        GraphElement b = target.getBackgroundElement();
        if (transparent) {
            // White with alpha 0 fills the canvas for this write only. The target's own background
            // is left as it was.
            b = new ColorBackground(canvas);
            ((ColorBackground) b).setColor(new Color(255, 255, 255, 0));
            canvas.setBackground(b);
            super.execute();
        } else {
            // A ColorBackground is shared with the canvas only during the write and then
            // reattached to the target.
            if (b instanceof ColorBackground) {
                ColorBackground colorBackground = (ColorBackground) b;
                colorBackground.attach(canvas);
                canvas.setBackground(colorBackground);
                super.execute();
                colorBackground.attach(target);
            } else {
                super.execute();
            }
        }
        // Drops any tiling wrapper so the next getHandler() returns the canvas handler again.
        setHandler(h);
        g.finishLoading();
        g.setGraphics(view);
    }
}
