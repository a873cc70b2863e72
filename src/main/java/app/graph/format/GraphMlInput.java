/*
 * Reads GraphML from the module's URL, or else the graph's default URL, through a GraphMlHandler
 * in input mode.
 */
package app.graph.format;

import app.handler.GraphHandler;
import app.handler.GraphMlHandler;

/**
 * GraphML input module.
 */
public class GraphMlInput extends GraphIoBase {

    /** Validation mode. */
    public static final String VALIDATION = "VALIDATION"; //$NON-NLS-1$

    public GraphMlInput() {
        super("GraphMLInput"); //$NON-NLS-1$
        setMode(MODE_INPUT);
    }

    /**
     * @see app.graph.format.GraphIoBase#createHandler()
     */
    protected GraphHandler createHandler() {
        // getHandler() creates this on first use and reuses it for later runs.
        return new GraphMlHandler();
    }
}
