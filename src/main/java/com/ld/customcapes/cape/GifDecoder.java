/*
 * Turns a GIF stream into full-screen frames. Each image the gif reader yields may cover only part
 * of the logical screen, so decode draws it at its offset onto one ARGB canvas sized from the
 * stream metadata, then snapshots that canvas with its delay. Offsets, delay and disposal come
 * from each image's metadata through attr and number, and the disposal then sets what the canvas
 * holds before the next image is drawn.
 */
package com.ld.customcapes.cape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Node;

/** Decodes a GIF into frames of its full size, each drawn over what the frames before it left. */
public final class GifDecoder {

    public record Frame(BufferedImage image, int delayMs) {}

    private GifDecoder() {}

    public static List<Frame> decode(InputStream in) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream stream = ImageIO.createImageInputStream(in)) {
            reader.setInput(stream, false);
            Node screen = reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0");
            BufferedImage canvas = new BufferedImage(number(screen, "logicalScreenWidth"),
                    number(screen, "logicalScreenHeight"), BufferedImage.TYPE_INT_ARGB);
            List<Frame> frames = new ArrayList<>();
            // With allowSearch true the reader scans the stream to count images, so a GIF with
            // none gives an empty list.
            for (int i = 0; i < reader.getNumImages(true); i++) {
                BufferedImage part = reader.read(i);
                Node meta = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                int x = number(meta, "imageLeftPosition");
                int y = number(meta, "imageTopPosition");
                // Taken before drawing, so restoreToPrevious can put back the canvas as this frame
                // found it.
                BufferedImage previous = copy(canvas);
                Graphics2D g = canvas.createGraphics();
                g.drawImage(part, x, y, null);
                // A GIF keeps its delays in hundredths of a second
                frames.add(new Frame(copy(canvas), number(meta, "delayTime") * 10));

                // Disposal: what the next frame is drawn over
                String disposal = attr(meta, "disposalMethod", "none");
                if (disposal.equals("restoreToBackgroundColor")) {
                    g.setBackground(new Color(0, true));
                    // Only this frame's rectangle becomes transparent: a 16x16 image at (8, 8)
                    // clears x and y 8 to 23.
                    g.clearRect(x, y, part.getWidth(), part.getHeight());
                } else if (disposal.equals("restoreToPrevious")) {
                    canvas = previous;
                }
                g.dispose();
            }
            return frames;
        } finally {
            reader.dispose();
        }
    }

    private static BufferedImage copy(BufferedImage img) {
        // copyData(null) makes a new raster, so later drawing on the canvas leaves frames already
        // added unchanged.
        return new BufferedImage(img.getColorModel(), img.copyData(null), false, null);
    }

    // The attribute of that name on one of the metadata's elements, or orElse where the GIF has none
    private static String attr(Node root, String name, String orElse) {
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            Node value = node.getAttributes().getNamedItem(name);
            if (value != null) return value.getNodeValue();
        }
        return orElse;
    }

    /**
     * An absent attribute reads as 0, so a frame without a delay gets 0 ms.
     */
    private static int number(Node root, String name) { return Integer.parseInt(attr(root, name, "0")); }
}
