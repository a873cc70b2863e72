package app.graph.format;

import javax.imageio.ImageIO;

/**
 * GIF image output module using a Java image writer.
 */
public class GifImageIoOutput extends ImageIoOutput {

    public GifImageIoOutput() {
        super(ImageIO.getImageWritersBySuffix("gif").next()); //$NON-NLS-1$
    }

    /**
     * GIF stores transparency, so the transparent background option is offered.
     */
    protected boolean supportsTransparency() {
        return true;
    }
}
