package app.graph.format;

import javax.imageio.ImageIO;

/**
 * PNG image output module using a Java image writer.
 */
public class PngImageIoOutput extends ImageIoOutput {

    public PngImageIoOutput() {
        super(ImageIO.getImageWritersBySuffix("png").next()); //$NON-NLS-1$
    }

    /**
     * PNG stores alpha, so the transparent background option is offered.
     */
    protected boolean supportsTransparency() {
        return true;
    }
}
