package app.handler;

import app.table.EditableGraphData;

import java.awt.Dimension;

/**
 * The picture settings of an image export: size, margin, scaling, clip region and the graphics
 * involved. The values are indices of the matching option choices.
 */
public class HandlerOptions {

    public static final int ORIGINAL_SIZE = 0;
    public static final int CUSTOM_WIDTH_SIZE = 1;
    public static final int CUSTOM_HEIGHT_SIZE = 2;
    public static final int CLIP_GRAPH_REGION = 0;
    public static final int CLIP_VIEW_REGION = 1;

    private int sizeMode = ORIGINAL_SIZE;
    private int customWidth = 500;
    private int customHeight = 500;
    private int margin = 10;
    private double scalingFactor = 1.0;
    private int clipRegion = CLIP_GRAPH_REGION;
    private Dimension canvasSize;
    private EditableGraphData targetGraphics;
    private EditableGraphData graphics;

    public int getSizeMode() {
        return sizeMode;
    }

    public void setSizeMode(int sizeMode) {
        this.sizeMode = sizeMode;
    }

    public int getCustomWidth() {
        return customWidth;
    }

    public void setCustomWidth(int customWidth) {
        this.customWidth = customWidth;
    }

    public int getCustomHeight() {
        return customHeight;
    }

    public void setCustomHeight(int customHeight) {
        this.customHeight = customHeight;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public double getScalingFactor() {
        return scalingFactor;
    }

    public void setScalingFactor(double scalingFactor) {
        this.scalingFactor = scalingFactor;
    }

    public int getClipRegion() {
        return clipRegion;
    }

    public void setClipRegion(int clipRegion) {
        this.clipRegion = clipRegion;
    }

    public void setCanvasSize(Dimension canvasSize) {
        this.canvasSize = canvasSize;
    }

    /** The view the graph is shown in; its visible region is the view clip. */
    public EditableGraphData getTargetGraphics() {
        return targetGraphics;
    }

    public void setTargetGraphics(EditableGraphData targetGraphics) {
        this.targetGraphics = targetGraphics;
    }

    /** The offscreen canvas the picture is drawn on. */
    public void setGraphics(EditableGraphData graphics) {
        this.graphics = graphics;
    }
}
