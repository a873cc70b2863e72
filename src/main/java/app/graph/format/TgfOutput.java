/*
 * Writes the graph in Trivial Graph Format to the file path of its URL and can leave out node or
 * edge labels; the export is not undoable. Each run copies the two ignore flags onto the handler
 * before GraphIoBase.execute() writes.
 */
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
        setUndoable(false);
    }

    protected Options createDefaultOptions() {
        Options p = new Options(getName());
        p.addBool(IGNORE_NODE_LABELS, false);
        p.addBool(IGNORE_EDGE_LABELS, false);
        return p;
    }

    protected void applyIgnoreOptions() {
        Options p = getOptions();
        // The handler is cached, so its flags stay set between runs; execute() sets them again
        // each time from the current options.
        TgfHandler h = (TgfHandler) getHandler();
        h.setIgnoreNodeLabels(p.getBool(IGNORE_NODE_LABELS));
        h.setIgnoreEdgeLabels(p.getBool(IGNORE_EDGE_LABELS));
    }

    /**
     * Applies the ignore options to the handler before it runs.
     */
    protected void execute() {
        applyIgnoreOptions();
        super.execute();
    }

    protected GraphHandler createHandler() {
        return new TgfHandler();
    }
}
