package app.graph.format;

import app.edgegroup.LayoutAlgorithm;
import app.handler.GraphHandler;
import app.handler.HandlerOptions;
import app.error.ErrorReporter;
import app.table.EditableGraphData;
import app.table.Graph;
import app.tableui.ConditionalBinder;
import app.tableui.Options;
import app.tableui.OptionProperty;

import java.awt.RenderingHints;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Base class for the graph I/O modules.
 */
public abstract class GraphIoBase extends LayoutAlgorithm {

    /** Output mode (file export). */
    public static final byte MODE_OUTPUT = 0;

    /** Input mode (file import). */
    public static final byte MODE_INPUT = 1;

    /**
     * Defaults to output. Input modules switch it in their constructors, and execute() branches on
     * it.
     */
    private byte mode = MODE_OUTPUT;
    /**
     * Created on first use by getHandler(). Image modules may swap it for a tiling wrapper and
     * then put the plain one back.
     */
    private GraphHandler handler;
    protected HandlerOptions options;
    /**
     * When null, execute() falls back to the graph's default URL.
     */
    private URL url;

    /** Group for viewport options. */
    protected static final String VIEWPORT = "VIEWPORT";

    /**
     * Option keys for the viewport section. readSettings() looks the values up by these same
     * names.
     */
    protected static final String SIZE = "SIZE";
    protected static final String USE_ORIGINAL_SIZE = "USE_ORIGINAL_SIZE";
    protected static final String USE_CUSTOM_WIDTH = "USE_CUSTOM_WIDTH";
    protected static final String USE_CUSTOM_HEIGHT = "USE_CUSTOM_HEIGHT";
    protected static final String CUSTOM_WIDTH = "CUSTOM_WIDTH";
    protected static final String CUSTOM_HEIGHT = "CUSTOM_HEIGHT";
    protected static final String MARGIN = "MARGIN";
    protected static final String SCALING_FACTOR = "SCALING_FACTOR";
    protected static final String CLIP_REGION = "CLIP_REGION";
    protected static final String CLIP_VIEW = "CLIP_VIEW";
    protected static final String CLIP_GRAPH = "CLIP_GRAPH";

    /** Group for tiling options. */
    protected static final String TILING = "TILING";

    /**
     * Tiling keys, read back by ImageOutputBase.applyTiling().
     */
    protected static final String TILING_ACTIVE = "TILING_ACTIVE";
    protected static final String TILE_COLUMN_COUNT = "TILE_COLUMN_COUNT";
    protected static final String TILE_ROW_COUNT = "TILE_ROW_COUNT";
    protected static final String GENERATE_HTML_TABLE = "GENERATE_HTML_TABLE";

    protected GraphIoBase(String name, String groupResourceKey, String optionsResourceKey) {
        super(name, groupResourceKey, optionsResourceKey);
        options = new HandlerOptions();
    }

    protected GraphIoBase(String name) {
        super(name);
        options = new HandlerOptions();
    }

    protected void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * readSettings() runs first so the handler options hold the current dialog values before the
     * canvas size and graphics are set. The canvas becomes the drawing graphics.
     */
    protected void configureGraphics(EditableGraphData canvas, EditableGraphData target) {
        readSettings();
        this.options.setCanvasSize(canvas.getSize());
        this.options.setTargetGraphics(target);
        this.options.setGraphics(canvas);
        copyRenderingHints(canvas, target);
    }

    /**
     * Custom width and height are only editable while their matching size choice is selected. Both
     * have a minimum of 1, and the scaling factor must be positive.
     */
    protected void defineSizeParameters(Options p) {
        ConditionalBinder b = new ConditionalBinder(p);
        p.addEnum(
                SIZE,
                new String[] {USE_ORIGINAL_SIZE, USE_CUSTOM_WIDTH, USE_CUSTOM_HEIGHT},
                options.getSizeMode());
        p.addInt(CUSTOM_WIDTH, options.getCustomWidth()).setAttribute(
                OptionProperty.MIN_VALUE,
                new Integer(1));
        b.bind(SIZE, USE_CUSTOM_WIDTH, CUSTOM_WIDTH);
        p.addInt(CUSTOM_HEIGHT, options.getCustomHeight()).setAttribute(
                OptionProperty.MIN_VALUE,
                new Integer(1));
        b.bind(SIZE, USE_CUSTOM_HEIGHT, CUSTOM_HEIGHT);
        p.addInt(MARGIN, options.getMargin());
        p.addEnum(
                CLIP_REGION,
                new String[] {CLIP_GRAPH, CLIP_VIEW},
                options.getClipRegion());
        p.addDouble(SCALING_FACTOR, options.getScalingFactor()).setAttribute(
                OptionProperty.MIN_VALUE,
                new Double(0.0000001d));
    }

    /**
     * Defaults to a 2 x 2 grid. The counts accept 0, and the counts and the HTML table flag are
     * only editable while tiling is active.
     */
    protected void defineTilingParameters(Options p) {
        ConditionalBinder b = new ConditionalBinder(p);
        p.addBool(TILING_ACTIVE, false);
        p.addInt(TILE_COLUMN_COUNT, 2).setAttribute(
                OptionProperty.MIN_VALUE,
                new Integer(0));
        p.addInt(TILE_ROW_COUNT, 2).setAttribute(
                OptionProperty.MIN_VALUE,
                new Integer(0));
        p.addBool(GENERATE_HTML_TABLE, false);
        b.bind(TILING_ACTIVE, Boolean.TRUE, TILE_COLUMN_COUNT);
        b.bind(TILING_ACTIVE, Boolean.TRUE, TILE_ROW_COUNT);
        b.bind(TILING_ACTIVE, Boolean.TRUE, GENERATE_HTML_TABLE);
    }

    /**
     * A SIZE or CLIP_REGION value matching none of the choices leaves the previous mode in place.
     * Width and height below 1 are raised to 1, so a stored 0 becomes 1. The scaling factor is
     * floored at 0.0000001, and the margin is passed through unchanged.
     */
    protected void readSettings() {
        Options params = getOptions();
        String option = params.getString(SIZE);
        if (option.equals(USE_ORIGINAL_SIZE)) {
            options.setSizeMode(HandlerOptions.ORIGINAL_SIZE);
        }
        if (option.equals(USE_CUSTOM_WIDTH)) {
            options.setSizeMode(HandlerOptions.CUSTOM_WIDTH_SIZE);
        }
        if (option.equals(USE_CUSTOM_HEIGHT)) {
            options.setSizeMode(HandlerOptions.CUSTOM_HEIGHT_SIZE);
        }
        options.setCustomWidth(Math.max(params.getInt(CUSTOM_WIDTH), 1));
        options.setCustomHeight(Math.max(params.getInt(CUSTOM_HEIGHT), 1));
        options.setMargin(params.getInt(MARGIN));
        options.setScalingFactor(Math.max(params.getDouble(SCALING_FACTOR), 0.0000001d));
        option = params.getString(CLIP_REGION);
        if (option.equals(CLIP_GRAPH)) {
            options.setClipRegion(HandlerOptions.CLIP_GRAPH_REGION);
        }
        if (option.equals(CLIP_VIEW)) {
            options.setClipRegion(HandlerOptions.CLIP_VIEW_REGION);
        }
    }

    /**
     * Copies only the fractional metrics hint from target to canvas. It does so only when target
     * has the hint and canvas has none, so a value already on canvas is kept. With a null target
     * nothing happens.
     */
    protected void copyRenderingHints(EditableGraphData canvas, EditableGraphData target) {
        RenderingHints.Key key;
        Object value;
        RenderingHints hints;
        if (target != null) {
            key = RenderingHints.KEY_FRACTIONALMETRICS;
            value = target.getHints().get(key);
            if (value != null) {
                hints = canvas.getHints();
                if (hints.get(key) == null) {
                    hints.put(key, value);
                }
            }
        }
    }

    public byte getMode() {
        return mode;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }

    protected abstract GraphHandler createHandler();

    /**
     * I/O modules do their work in execute(); there is no layout step.
     */
    protected void doLayout() {
    }

    /**
     * The view the graph is shown in now; a plain white one when it is not shown or its view is not
     * editable. Image modules draw on a canvas meanwhile and hand the graph back to its own view.
     */
    protected EditableGraphData getTargetGraphics() {
        EditableGraphData view = getEditableGraphData();
        if (view == null) {
            view = new EditableGraphData();
            view.setBackground(java.awt.Color.WHITE);
        }
        return view;
    }

    /**
     * Built once, then reused until setHandler() replaces it.
     */
    public GraphHandler getHandler() {
        if (handler == null) {
            handler = createHandler();
        }
        return handler;
    }

    protected void setHandler(GraphHandler handler) {
        this.handler = handler;
    }

    /**
     * Uses the explicit URL, else the graph's default. With neither, IllegalStateException
     * propagates. Argument, I/O and out-of-memory errors are reported only when handleError()
     * allows, and are not rethrown. An unknown mode does nothing.
     */
    protected void execute() {
        Graph g = getGraph();
        String urlFile;
        URL url = getUrl();
        if (url == null) {
            url = g.getDefaultUrl();
        }
        if (url == null) {
            throw new IllegalStateException("No URL given");
        } else {
            try {
                switch (getMode()) {
                    case MODE_OUTPUT:
                        // A valid URI without a file scheme makes new File throw
                        // IllegalArgumentException. That skips the fallback below and lands in the
                        // outer handler.
                        try {
                            // Convert URL to File to get path with system's
                            // correct file separators.
                            urlFile = new File(new URI(url.toString())).getCanonicalPath();
                            getHandler().writeToPath(getGraph(), urlFile);
                            // Reached only if writeToPath returned normally.
                            getGraph().finishLoading();
                        } catch (URISyntaxException e) {
                            // Fallback conversion.
                            urlFile = url.getFile();
                            getHandler().writeToPath(getGraph(), urlFile);
                            getGraph().finishLoading();
                        }
                        break;
                    case MODE_INPUT:
                        // Input reads straight from the URL, with no file path conversion.
                        getHandler().readFromUrl(getGraph(), url);
                        break;
                    default:
                        break;
                }
            } catch (IllegalArgumentException err) {
                if (handleError(err)) {
                    ErrorReporter.report(err);
                }
            } catch (IOException err) {
                if (handleError(err)) {
                    ErrorReporter.report(err);
                }
            } catch (OutOfMemoryError err) {
                if (handleError(err)) {
                    ErrorReporter.report(err);
                }
            }
        }
    }
}
