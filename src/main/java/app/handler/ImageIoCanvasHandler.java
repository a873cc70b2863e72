package app.handler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes the picture with a Java image writer.
 */
public class ImageIoCanvasHandler extends CanvasHandler {

    private final ImageWriter writer;

    public ImageIoCanvasHandler(ImageWriter writer) {
        this.writer = writer;
    }

    protected void encode(BufferedImage image, File file) throws IOException {
        write(writer, null, image, file);
    }

    /** Writes the image through the writer with the given parameters (null: the writer's default). */
    static void write(ImageWriter writer, javax.imageio.ImageWriteParam param, BufferedImage image, File file)
            throws IOException {
        file.delete();
        try (ImageOutputStream out = javax.imageio.ImageIO.createImageOutputStream(file)) {
            if (out == null) {
                throw new IOException("cannot write " + file);
            }
            writer.setOutput(out);
            writer.write(null, new javax.imageio.IIOImage(image, null, null), param);
        } finally {
            writer.setOutput(null);
        }
    }
}
