/*
 * Reads a graph in GML from the module's URL, or else the graph's default URL, through a
 * GmlHandler.
 */
package app.graph.format;

import app.handler.GraphHandler;
import app.handler.GmlHandler;

/**
 * GML input module.
 */
public class GmlInput extends GraphIoBase {

    public GmlInput() {
        super("GMLInput"); //$NON-NLS-1$
        setMode(MODE_INPUT);
    }

    protected GraphHandler createHandler() {
        return new GmlHandler();
    }
}
