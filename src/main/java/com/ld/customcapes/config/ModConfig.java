/*
 * Holds three user settings in a lazily created singleton that CapeManager reads on each tick.
 * load reads the JSON file with Gson and falls back to defaults when the file is absent, empty or
 * malformed, and save writes the current fields back. createScreen rescans the cape folder and
 * builds a YACL screen whose options read and write the singleton's fields directly. Its save
 * action writes the file and then rewinds the cape animation, so a newly chosen cape starts at
 * frame 0.
 */
package com.ld.customcapes.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.ld.customcapes.cape.CapeManager;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.CyclingListControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Persists mod settings to {@code config/custom_capes/config.json}
 * and builds the <b>YACL</b> config screen.
 */
public class ModConfig {

    /**
     * Created by the first getInstance call and reused after that.
     */
    private static ModConfig INSTANCE;

    /**
     * A file name inside the cape folder; an empty string means no cape.
     */
    public String  selectedCape   = "";
    /**
     * A percentage of the native GIF speed: at 100 frames play at their stored delays, and at 200
     * they play at half those delays.
     */
    public int     animationSpeed = 100;
    public boolean capeEnabled    = true;

    /**
     * Because it is static, Gson leaves it out of the saved JSON, along with INSTANCE.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static ModConfig getInstance() {
        if (INSTANCE == null) INSTANCE = load();
        return INSTANCE;
    }

    private static Path configPath() {
        return FabricLoader.getInstance().getConfigDir()
                .resolve("custom_capes").resolve("config.json");
    }

    public static ModConfig load() {
        Path path = configPath();
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                ModConfig cfg = GSON.fromJson(reader, ModConfig.class);
                // fromJson returns null for an empty file, and defaults are used then. Keys
                // missing from the file keep their field defaults, because Gson builds the object
                // through this class's no-argument constructor.
                return cfg != null ? cfg : new ModConfig();
            } catch (IOException | JsonParseException e) {
                // A malformed file is replaced by defaults only in memory; the file itself stays
                // as it is until the next save.
                System.err.println("[CustomCapes] Failed to load config: " + e.getMessage());
            }
        }
        // When the file is missing, defaults are returned and no file is created.
        return new ModConfig();
    }

    public void save() {
        Path path = configPath();
        try {
            // Creates the custom_capes folder if needed, so the first save succeeds.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                // Writes the public instance fields as pretty-printed JSON over the previous
                // contents.
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            System.err.println("[CustomCapes] Failed to save config: " + e.getMessage());
        }
    }

    // ─── YACL screen ─────────────────────────────────────────────────────────

    /** Build the YACL config screen. Called from ModMenu integration. */
    public static class_437 createScreen(class_437 parent) {
        // The options below bind to this instance, so edits land in the fields that CapeManager
        // reads. The cape option maps "none" to an empty selectedCape and back. The speed slider
        // runs from 25 to 400 in steps of 25 and shows 150 as "1.50x".
        ModConfig cfg = getInstance();
        // Rescans first, so the cycling list shows files added since startup.
        CapeManager.getInstance().refresh();

        // "none" sentinel at index 0, then available cape file names
        List<String> capeNames = new ArrayList<>();
        capeNames.add("none");
        // Folder names follow the sentinel in the sorted order that refresh produced.
        capeNames.addAll(CapeManager.getInstance().getCapeNames());

        // ── Option: active cape ──
        Option<String> capeOption = Option.<String>createBuilder()
                .name(class_2561.method_43471("customcapes.option.cape"))
                .description(OptionDescription.of(
                        class_2561.method_43471("customcapes.option.cape.desc")))
                .binding(
                        "none",
                        () -> cfg.selectedCape.isEmpty() ? "none" : cfg.selectedCape,
                        value -> cfg.selectedCape = "none".equals(value) ? "" : value
                )
                .controller(opt -> CyclingListControllerBuilder.create(opt)
                        .values(capeNames)
                        // Display the raw file name directly — it IS the label the user
                        // sees in the folder, so no translation needed.
                        .formatValue(text -> class_2561.method_43470(text)))
                .build();

        // ── Option: animation speed ──
        Option<Integer> speedOption = Option.<Integer>createBuilder()
                .name(class_2561.method_43471("customcapes.option.speed"))
                .description(OptionDescription.of(
                        class_2561.method_43471("customcapes.option.speed.desc")))
                .binding(
                        100,
                        () -> cfg.animationSpeed,
                        value -> cfg.animationSpeed = value
                )
                .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                        .range(25, 400)
                        .step(25)
                        .formatValue(v -> class_2561.method_43470(String.format("%.2fx", v.intValue() / 100.0f))))
                .build();

        // ── Option: enable / disable ──
        Option<Boolean> enabledOption = Option.<Boolean>createBuilder()
                .name(class_2561.method_43471("customcapes.option.enabled"))
                .description(OptionDescription.of(
                        class_2561.method_43471("customcapes.option.enabled.desc")))
                .binding(
                        true,
                        () -> cfg.capeEnabled,
                        value -> cfg.capeEnabled = value
                )
                .controller(opt -> BooleanControllerBuilder.create(opt)
                        .trueFalseFormatter()
                        .coloured(true))
                .build();

        // ── Category + screen ──
        return YetAnotherConfigLib.createBuilder()
                .title(class_2561.method_43471("customcapes.title"))
                .category(ConfigCategory.createBuilder()
                        .name(class_2561.method_43471("customcapes.category.general"))
                        .tooltip(class_2561.method_43471("customcapes.category.general.tooltip"))
                        .option(enabledOption)
                        .option(capeOption)
                        .option(speedOption)
                        .build())
                .save(() -> { cfg.save(); CapeManager.getInstance().resetAnimation(); })
                .build()
                .generateScreen(parent);
    }
}
