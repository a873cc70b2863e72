/*
 * Shared setup for raster image exports. Each module writes output, is not undoable, and uses a
 * CanvasHandler as its handler. Helpers move the selection-painting and tiling choices from the
 * options into that handler. The shown subclasses call configureGraphics(), then
 * applySelectionPainting(), then applyTiling() last. Tiling goes last because it may replace the
 * handler that the other two cast to CanvasHandler.
 */
package app.graph.format;

import app.handler.CanvasHandler;
import app.handler.GraphHandler;
import app.handler.TilingHandler;
import app.table.EditableGraphData;
import app.tableui.Options;

/**
 * Abstract base for pixel-based image output modules.
 */
public abstract class ImageOutputBase extends GraphIoBase {

    /** Enable selection painting mode. */
    protected static final String SELECTION_PAINTING = "SELECTION_PAINTING"; //$NON-NLS-1$

    /**
     * Every image module writes output and calls setUndoable(false).
     */
    protected ImageOutputBase(
            String nameId,
            String groupNameId,
            String optionsNameId) {
        super(nameId, groupNameId, optionsNameId);
        setMode(MODE_OUTPUT);
        setUndoable(false);
    }

    protected ImageOutputBase(String nameId) {
        super(nameId);
        setMode(MODE_OUTPUT);
        setUndoable(false);
    }

    protected void defineSelectionParameters(Options p) {
        p.addBool(SELECTION_PAINTING, false);
    }

    /**
     * @see app.graph.format.GraphIoBase#configureGraphics(app.table.EditableGraphData, app.table.EditableGraphData)
     */
    protected void configureGraphics(EditableGraphData canvas, EditableGraphData target) {
        // Turned off on the canvas itself; applySelectionPainting() later sets the handler's own
        // flag from the options.
        canvas.setSelectionPainting(false);
        super.configureGraphics(canvas, target);
        // Hands the picture settings to the canvas handler, which draws with them.
        ((CanvasHandler) getHandler()).setOptions(options);
    }

    protected void applySelectionPainting() {
        GraphHandler h = getHandler();
        Options params = getOptions();
        ((CanvasHandler) h).setSelectionPainting(params.getBool(SELECTION_PAINTING));
    }

    protected void applyTiling() {
        Options p = getOptions();
        if (p.getBool(TILING_ACTIVE)) {
            // Wraps the current handler rather than a new one, so the canvas handler's settings
            // still apply; the wrapper stays until the caller calls setHandler() again.
            TilingHandler h = new TilingHandler(getHandler());
            h.setColumnCount(p.getInt(TILE_COLUMN_COUNT));
            h.setRowCount(p.getInt(TILE_ROW_COUNT));
            h.setGenerateHtmlTable(p.getBool(GENERATE_HTML_TABLE));
            setHandler(h);
        }
    }

    /**
     * getHandler() calls this once and caches the result, so the canvas handler is what the casts
     * to CanvasHandler expect.
     */
    protected GraphHandler createHandler() {
        return createCanvasHandler();
    }

    protected abstract CanvasHandler createCanvasHandler();
}
