/*
 * Tracks the cape files in the custom_capes folder of the config directory, loads the selected one
 * lazily and steps its animation. refresh rescans the folder and drops loaders whose files are
 * gone. getOrLoad caches one entry per file name until the next refresh, and that entry is null
 * for a missing or unreadable file. tick advances one shared frame counter in time with the
 * selected cape's delays and the configured speed. getActiveTextureId turns that counter into a
 * texture identifier, and resetAnimation rewinds it.
 */
package com.ld.customcapes.cape;

import com.ld.customcapes.config.ModConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

public final class CapeManager {

    private static final CapeManager INSTANCE = new CapeManager();
    public static CapeManager getInstance() { return INSTANCE; }

    private final List<String> capeNames = new ArrayList<>();
    /**
     * An insertion-ordered map from file name to loader; a null value marks a name that was
     * already tried and produced no loader.
     */
    private final Map<String, CapeLoader> loaders = new LinkedHashMap<>();

    /**
     * One counter serves whichever cape is selected, and each loader wraps it to its own frame
     * count.
     */
    private int  currentFrame = 0;
    /**
     * A value of 0 means timing has not started; the first animated tick sets it.
     */
    private long frameStartMs = 0;

    private CapeManager() {}

    private static Path capeDir() {
        return FabricLoader.getInstance().getConfigDir().resolve("custom_capes");
    }

    public void refresh() {
        Path dir = capeDir();
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            // A failure here is only logged; the isDirectory check below then skips the scan.
            System.err.println("[CustomCapes] Cannot create cape directory: " + e.getMessage());
        }

        Set<String> found = new LinkedHashSet<>();
        if (Files.isDirectory(dir)) {
            try (Stream<Path> stream = Files.list(dir)) {
                stream.filter(p -> {
                            String n = p.getFileName().toString().toLowerCase();
                            // The extension match ignores letter case, so .PNG and .Gif files are
                            // listed too.
                            return n.endsWith(".png") || n.endsWith(".gif");
                        })
                        .sorted()
                        .forEach(p -> found.add(p.getFileName().toString()));
            } catch (IOException e) {
                System.err.println("[CustomCapes] Failed to list cape directory: " + e.getMessage());
            }
        }

        // These are names that were loaded before but are no longer in the folder; their textures
        // get unloaded.
        Set<String> removed = new HashSet<>(loaders.keySet());
        removed.removeAll(found);
        for (String name : removed) {
            CapeLoader loader = loaders.remove(name);
            if (loader != null) loader.unload();
        }
        // Clears the cached null entries, so a file that was added or fixed since the last attempt
        // is tried again on next use. Loaders for files that are still present are kept.
        loaders.values().removeIf(loader -> loader == null);

        capeNames.clear();
        capeNames.addAll(found);
    }

    public List<String> getCapeNames() {
        return Collections.unmodifiableList(capeNames);
    }

    /**
     * Loads the selected cape on the first request. Returns null when capes are disabled, when
     * nothing is selected, or when the file is missing or failed to load.
     */
    public class_2960 getActiveTextureId() {
        ModConfig cfg = ModConfig.getInstance();
        if (!cfg.capeEnabled || cfg.selectedCape.isEmpty()) return null;

        CapeLoader loader = getOrLoad(cfg.selectedCape);
        if (loader == null) return null;

        return loader.getFrameId(currentFrame);
    }

    public void tick() {
        ModConfig cfg = ModConfig.getInstance();
        if (!cfg.capeEnabled || cfg.selectedCape.isEmpty()) return;

        CapeLoader loader = getOrLoad(cfg.selectedCape);
        if (loader == null || !loader.isAnimated()) return;

        long now = System.currentTimeMillis();
        if (frameStartMs == 0) frameStartMs = now;

        int    nativeDelayMs = loader.getFrameDelayMs(currentFrame);
        // animationSpeed is a percentage: an 80 ms frame lasts 40 ms at 200 and 320 ms at 25.
        long   scaledDelayMs = (long) (nativeDelayMs * 100.0 / cfg.animationSpeed);
        // With this 10 ms floor, a GIF frame with a delay of 0 is still held for at least 10 ms.
        if (scaledDelayMs < 10) scaledDelayMs = 10;

        if (now - frameStartMs >= scaledDelayMs) {
            // Steps at most one frame per call and wraps to 0 after the last frame.
            currentFrame = (currentFrame + 1) % loader.getFrameCount();
            frameStartMs = now;
        }
    }

    /**
     * Rewinds to frame 0; timing restarts on the next animated tick.
     */
    public void resetAnimation() {
        currentFrame = 0;
        frameStartMs = 0;
    }

    private CapeLoader getOrLoad(String name) {
        if (loaders.containsKey(name)) return loaders.get(name);

        Path file = capeDir().resolve(name);
        if (!Files.exists(file)) {
            // A missing file is cached as null, so it is not checked again until refresh; a failed
            // load below is cached the same way.
            loaders.put(name, null);
            return null;
        }
        CapeLoader loader = CapeLoader.load(file);
        loaders.put(name, loader);
        return loader;
    }
}
