package app.graph.format;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

/**
 * PNG image output module using a Java image writer.
 */
public class PngImageIoOutput extends ImageIoOutput {

    public PngImageIoOutput() {
        super((ImageWriter) ImageIO.getImageWritersBySuffix("png").next()); //$NON-NLS-1$
    }

    /**
     * PNG stores alpha, so the transparent background option is offered.
     */
    protected boolean supportsTransparency() {
        return true;
    }
}
