/*
 * Encodes the picture as JPEG at a set compression quality, through the shared
 * ImageIoCanvasHandler.write path.
 */
package app.handler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;

/**
 * Writes the picture as JPEG with the given compression quality.
 */
public class JpgCanvasHandler extends CanvasHandler {

    private float quality = 0.75f;

    /** The compression quality, 0.01 to 1. */
    public void setQuality(float quality) {
        this.quality = quality;
    }

    protected void encode(BufferedImage image, File file) throws IOException {
        // A fresh writer is taken for each call and released in finally, whether or not the write
        // succeeds.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        try {
            ImageWriteParam param = writer.getDefaultWriteParam();
            // The explicit mode must be set first; ImageWriteParam rejects setCompressionQuality
            // in any other mode.
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(quality);
            ImageIoCanvasHandler.write(writer, param, image, file);
        } finally {
            writer.dispose();
        }
    }
}
