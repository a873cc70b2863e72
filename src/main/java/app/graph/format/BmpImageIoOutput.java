package app.graph.format;

import javax.imageio.ImageIO;

/**
 * BMP image output module using a Java image writer.
 */
public class BmpImageIoOutput extends ImageIoOutput {

    /**
     * Takes the first writer registered for the suffix. next() throws if there is none.
     */
    public BmpImageIoOutput() {
        super(ImageIO.getImageWritersBySuffix("bmp").next()); //$NON-NLS-1$
    }
}
