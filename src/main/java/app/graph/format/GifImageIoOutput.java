package app.graph.format;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

/**
 * GIF image output module using a Java image writer.
 */
public class GifImageIoOutput extends ImageIoOutput {

    public GifImageIoOutput() {
        super((ImageWriter) ImageIO.getImageWritersBySuffix("gif").next()); //$NON-NLS-1$
    }

    /**
     * GIF stores transparency, so the transparent background option is offered.
     */
    protected boolean supportsTransparency() {
        return true;
    }
}
