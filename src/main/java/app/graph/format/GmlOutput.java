/*
 * Writes the graph as GML to the file path taken from its URL, or the graph's default URL, through
 * a GmlHandler; the export is not undoable.
 */
package app.graph.format;

import app.handler.GraphHandler;
import app.handler.GmlHandler;

/**
 * GML output module.
 */
public class GmlOutput extends GraphIoBase {

    public GmlOutput() {
        super("GMLOutput"); //$NON-NLS-1$
        setMode(MODE_OUTPUT);
        setUndoable(false);
    }

    /**
     * @see app.graph.format.GraphIoBase#createHandler()
     */
    protected GraphHandler createHandler() {
        return new GmlHandler();
    }
}
