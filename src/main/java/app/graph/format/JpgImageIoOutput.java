package app.graph.format;

import javax.imageio.ImageIO;

/**
 * JPG image output module using a Java image writer.
 */
public class JpgImageIoOutput extends ImageIoOutput {

    public JpgImageIoOutput() {
        // Takes the first writer registered for the suffix. next() throws if there is none.
        super(ImageIO.getImageWritersBySuffix("jpg").next()); //$NON-NLS-1$
    }
}
