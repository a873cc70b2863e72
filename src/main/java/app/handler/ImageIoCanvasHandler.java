package app.handler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;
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
        if (image.getColorModel().hasAlpha()
                && java.util.Arrays.asList(writer.getOriginatingProvider().getFormatNames()).contains("gif")) {
            // GIF has one fully transparent colour: a pixel at least half opaque is made opaque.
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int argb = image.getRGB(x, y);
                    image.setRGB(x, y, argb >>> 24 < 128 ? 0 : argb | 0xff000000);
                }
            }
        }
        file.delete();
        try (ImageOutputStream out = new FileImageOutputStream(file)) {
            writer.setOutput(out);
            writer.write(null, new javax.imageio.IIOImage(image, null, null), param);
        } finally {
            writer.setOutput(null);
        }
    }
}
