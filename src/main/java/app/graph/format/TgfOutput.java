package app.graph.format;

import app.handler.GraphHandler;
import app.handler.TgfHandler;
import app.tableui.Options;

/**
 * Trivial Graph Format output module.
 */
public class TgfOutput extends GraphIoBase {

    static final String IGNORE_NODE_LABELS = "IGNORE_NODE_LABELS"; //$NON-NLS-1$
    static final String IGNORE_EDGE_LABELS = "IGNORE_EDGE_LABELS"; //$NON-NLS-1$

    public TgfOutput() {
        super("TGF_OUTPUT"); //$NON-NLS-1$
        setMode(MODE_OUTPUT);
        setPreserved(false);
    }

    protected Options buildParameters() {
        // The option set is named after the module. The two flags let labels be left out of the
        // written file.
        Options p = new Options(getName());
        p.addBooleanOption(IGNORE_NODE_LABELS, false);
        p.addBooleanOption(IGNORE_EDGE_LABELS, false);
        return p;
    }

    /**
     * Casts the current handler to TgfHandler, creating it if needed, so no other handler type may
     * be installed first.
     */
    protected void applyIgnoreOptions() {
        Options p = getOptions();
        TgfHandler h = (TgfHandler) getHandler();
        h.setIgnoreNodeLabels(p.getBoolean(IGNORE_NODE_LABELS));
        h.setIgnoreEdgeLabels(p.getBoolean(IGNORE_EDGE_LABELS));
    }

    protected GraphHandler createHandler() {
        return new TgfHandler();
    }
}
