/*
 * Reads one cape image file, either PNG or GIF, into one or more frames and registers each frame
 * as a game texture. load picks the decoder from the file extension. Every frame must pass the 2:1
 * size check and is copied pixel by pixel into a class_1011. register then stores that frame's
 * identifier, texture and delay at the same index of three parallel lists. The getters wrap any
 * frame index with modulo, so callers can pass a counter that keeps growing. unload queues removal
 * of every registered texture and empties the lists.
 */
package com.ld.customcapes.cape;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class CapeLoader {

    /**
     * Upper bound on width; with the 2:1 rule this caps height at 8192 px.
     */
    private static final int MAX_INPUT_WIDTH = 16_384;

    private final String name;
    private final List<class_2960>  frameIds    = new ArrayList<>();
    private final List<class_1043> textures = new ArrayList<>();
    private final List<Integer>     frameDelays = new ArrayList<>();
    private boolean animated;

    private CapeLoader(String name) {
        this.name = name;
        this.animated = false;
    }

    /**
     * Returns null after logging the cause when opening, decoding or validating the file raises an
     * IOException.
     */
    public static CapeLoader load(Path path) {
        String fileName = path.getFileName().toString();

        // Texture paths are built from this. Characters other than letters, digits, '_', '.' and
        // '-' become '_', and the result is lower-cased, so "My Cape.png" becomes "my_cape.png".
        String sanitized = fileName.replaceAll("[^a-zA-Z0-9_.-]", "_").toLowerCase();
        // Eight hex digits of the absolute path's hash keep apart two files whose sanitized names
        // match; a hash of 255 gives "000000ff" and the base name "my_cape.png_000000ff", and
        // negative hashes print as their two's-complement digits.
        String hash      = String.format("%08x", path.toAbsolutePath().toString().hashCode());
        String baseName  = sanitized + "_" + hash;

        // The display name keeps the raw file name, not the sanitized one.
        CapeLoader loader = new CapeLoader(fileName);
        try (InputStream in = Files.newInputStream(path)) {
            // Any name that does not end in .gif, in any letter case, takes the PNG path.
            if (fileName.toLowerCase().endsWith(".gif")) {
                loader.loadGif(baseName, in);
            } else {
                loader.loadPng(baseName, in);
            }
        } catch (IOException e) {
            System.err.println("[CustomCapes] Failed to load cape '"
                    + fileName + "': " + e.getMessage());
            return null;
        }
        return loader;
    }

    private void loadPng(String baseName, InputStream in) throws IOException {
        BufferedImage img = ImageIO.read(in);
        // ImageIO.read returns null for data that no installed reader recognises; raising an
        // IOException instead lets load report it as a failed cape.
        if (img == null) throw new IOException("ImageIO returned null for PNG");
        validateDimensions(img);
        class_1011 nativeImage = bufferedToNative(img);
        register(baseName + "/frame_0", nativeImage, 0);
        animated = false;
    }

    private void loadGif(String baseName, InputStream in) throws IOException {
        List<GifDecoder.Frame> frames = GifDecoder.decode(in);
        // At least one frame must exist, because the getters divide by the frame count.
        if (frames.isEmpty()) throw new IOException("GIF has no frames");

        for (int i = 0; i < frames.size(); i++) {
            GifDecoder.Frame frame = frames.get(i);
            validateDimensions(frame.image());
            class_1011 nativeImage = bufferedToNative(frame.image());
            // Frame i is registered as <baseName>/frame_<i> with the delay stored in the GIF.
            register(baseName + "/frame_" + i, nativeImage, frame.delayMs());
        }
        // A GIF with one frame counts as still, so CapeManager.tick does not advance it.
        animated = frames.size() > 1;
    }

    private void register(String path, class_1011 image, int delayMs) {
        // A full identifier looks like customcapes:cape/my_cape.png_000000ff/frame_0.
        class_2960 id = class_2960.method_60655("customcapes", "cape/" + path);
        class_1043 tex = new class_1043(() -> "customcapes:cape/" + path, image);
        class_310.method_1551().method_1531().method_4616(id, tex);
        // The three adds keep the lists aligned, so index i describes the same frame in each list.
        frameIds.add(id);
        textures.add(tex);
        frameDelays.add(delayMs);
    }

    public String  getName()                     { return name; }
    public boolean isAnimated()                  { return animated; }
    public int     getFrameCount()               { return frameIds.size(); }
    /**
     * Wraps the index, so index 5 on a 3-frame cape gives frame 2. Requires at least one
     * registered frame.
     */
    public class_2960 getFrameId(int index)      { return frameIds.get(index % frameIds.size()); }
    public int     getFrameDelayMs(int index)    {
        // Falls back to 100 ms when no delays are stored; otherwise it wraps the index the same
        // way as getFrameId.
        return frameDelays.isEmpty() ? 100 : frameDelays.get(index % frameDelays.size());
    }

    public void unload() {
        class_310 mc = class_310.method_1551();
        for (class_2960 id : frameIds) {
            // Each removal is queued with execute rather than run inline, and each lambda captures
            // its own id.
            mc.execute(() -> mc.method_1531().method_4615(id));
        }
        // The lists are emptied at once, before the queued removals run.
        frameIds.clear();
        textures.clear();
        frameDelays.clear();
    }

    private static void validateDimensions(BufferedImage img) throws IOException {
        int w = img.getWidth();
        int h = img.getHeight();
        if (w <= 0 || h <= 0)           throw new IOException("Invalid image dimensions");
        if (w > MAX_INPUT_WIDTH)        throw new IOException("Image too wide (max " + MAX_INPUT_WIDTH + " px)");
        // For example, 64×32 passes, while 64×64 and 0×0 fail.
        if (w != h * 2)                 throw new IOException("Cape must be 2:1 (width = 2 × height), got " + w + "×" + h);
    }

    private static class_1011 bufferedToNative(BufferedImage img) {
        int w = img.getWidth();
        int h = img.getHeight();
        class_1011 nativeImage = new class_1011(class_1011.class_1012.field_4997, w, h, false);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Copies getRGB's packed ARGB value for each pixel into the native image at the
                // same coordinates.
                nativeImage.method_61941(x, y, img.getRGB(x, y));
            }
        }
        return nativeImage;
    }
}
