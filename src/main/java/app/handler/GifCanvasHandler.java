/*
 * Encodes the rendered picture with the first GIF image writer that ImageIO lists, through the
 * shared ImageIoCanvasHandler.write path.
 */
package app.handler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes the picture as GIF.
 */
public class GifCanvasHandler extends CanvasHandler {

    protected void encode(BufferedImage image, File file) throws IOException {
        ImageIoCanvasHandler.write(ImageIO.getImageWritersByFormatName("gif").next(), null, image, file);
    }
}
