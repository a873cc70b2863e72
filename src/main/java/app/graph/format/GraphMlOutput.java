package app.graph.format;

import app.handler.GraphHandler;
import app.handler.GraphMlHandler;

/**
 * GraphML output module.
 */
public class GraphMlOutput extends GraphIoBase {

    /** Whether the DTD is generated. */
    public static final String WRITE_DTD = "WRITE_DTD"; //$NON-NLS-1$

    /** Whether the XML Schema is generated. */
    public static final String WRITE_XML_SCHEMA = "WRITE_XML_SCHEMA"; //$NON-NLS-1$

    /** Whether embedded resources are written. */
    public static final String WRITE_EMBEDDED_RESOURCES = "WRITE_EMBEDDED_RESOURCES"; //$NON-NLS-1$

    /** Ignore graphics */
    public static final String IGNORE_GRAPHICS = "IGNORE_GRAPHICS"; //$NON-NLS-1$

    /**
     * Output mode writes GraphML to the canonical file path taken from the URL. Unlike the GML and
     * TGF output modules, this one does not call setUndoable(false).
     */
    public GraphMlOutput() {
        super("GraphMLOutput"); //$NON-NLS-1$
        setMode(MODE_OUTPUT);
    }

    protected GraphHandler createHandler() {
        return new GraphMlHandler();
    }
}
