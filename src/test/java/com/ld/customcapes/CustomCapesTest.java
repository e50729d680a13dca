/*
 * Runs the mod's client code in-process. Fixtures from src/test/resources are copied into the
 * config's custom_capes folder, and checks go through the shared ModConfig and CapeManager
 * instances and the client's texture manager. The folder is never cleared, so copies replace
 * existing files, and each test sets the config it needs through choose, which also resets the
 * animation.
 */
package com.ld.customcapes;

import static org.junit.jupiter.api.Assertions.*;

import com.ld.customcapes.cape.*;
import com.ld.customcapes.client.*;
import com.ld.customcapes.config.ModConfig;
import com.mojang.authlib.GameProfile;

import dev.isxander.yacl3.api.*;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;

import org.junit.jupiter.api.Test;

class CustomCapesTest {
    private static final Path CAPES = FabricLoader.getInstance().getConfigDir().resolve("custom_capes");
    private static final class_310 CLIENT = class_310.method_1551();
    private final ModConfig cfg = ModConfig.getInstance();
    private final CapeManager manager = CapeManager.getInstance();

    private static Path copy(String fixture, String name) throws IOException {
        Files.createDirectories(CAPES);
        return Files.copy(Path.of("src/test/resources", fixture), CAPES.resolve(name), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Throws NullPointerException for an id with no registered texture, so it is only used on ids
     * expected to be loaded.
     */
    private static class_1011 image(class_2960 id) { return CLIENT.method_1531().method_4619(id).method_4525(); }

    private void choose(String cape, int speed) {
        cfg.capeEnabled = true;
        cfg.selectedCape = cape;
        cfg.animationSpeed = speed;
        manager.resetAnimation();
    }

    /**
     * Keeps what follows the last slash, so a path ending in /frame_1 gives frame_1.
     */
    private String frame() { return manager.getActiveTextureId().path().replaceAll(".*/", ""); }

    @Test
    void clientStartScansCapesAndTicksTheAnimationAtTheScaledDelay() throws Exception {
        copy("flag.gif", "anim.gif");
        new CustomcapesClient().onInitializeClient();
        assertTrue(manager.getCapeNames().contains("anim.gif"));
        choose("anim.gif", 50);
        CLIENT.tick();
        // Speed 50 shows as 0.50x, as 200 shows as 2.00x. The sleeps bracket the first frame's
        // scaled delay: the cape is still frame_0 after 250 ms and frame_1 by 450 ms.
        Thread.sleep(250);
        CLIENT.tick();
        assertEquals("frame_0", frame());
        Thread.sleep(200);
        CLIENT.tick();
        assertEquals("frame_1", frame());

        ((YetAnotherConfigLib.Screen) ModConfig.createScreen(null)).save();
        // After the screen's save the animation is back at the first frame.
        assertEquals("frame_0", frame());
    }

    @Test
    void scanListsCapeFilesSortedAndUnloadsRemovedOnes() throws Exception {
        copy("square.png", "z2.png");
        copy("red.png", "z1.png");
        Files.writeString(CAPES.resolve("z1.txt"), "not a cape");
        choose("z2.png", 100);
        // z2.png is still the square fixture, which load refuses, so no texture is active yet.
        assertNull(manager.getActiveTextureId());
        copy("red.png", "z2.png");
        manager.refresh();
        // Checks that z1.png sits right before z2.png. Since z1.txt would sort between them, this
        // also shows it is not listed.
        assertEquals(manager.getCapeNames().indexOf("z1.png") + 1, manager.getCapeNames().indexOf("z2.png"));

        class_2960 id = manager.getActiveTextureId();
        assertNotNull(image(id));
        Files.delete(CAPES.resolve("z2.png"));
        manager.refresh();
        assertFalse(manager.getCapeNames().contains("z2.png"));
        // Refreshing after the file is gone also unregisters its texture from the client.
        assertNull(CLIENT.method_1531().method_4619(id));
    }

    @Test
    void pngCapeBecomesOneTextureAndBadSizesAreRefused() throws Exception {
        CapeLoader cape = CapeLoader.load(copy("red.png", "red.png"));
        assertEquals(1, cape.getFrameCount());
        assertTrue(cape.getFrameId(0).toString().matches("customcapes:cape/red\\.png_[0-9a-f]{8}/frame_0"));
        class_1011 image = image(cape.getFrameId(0));
        assertEquals(List.of(64, 32), List.of(image.method_4307(), image.method_4323()));
        assertEquals(0xFFFFFFFF, image.method_61940(63, 31));
        // A refused size gives null rather than an exception.
        assertNull(CapeLoader.load(copy("square.png", "square.png")));
    }

    @Test
    void gifCapeBecomesOneTextureAFrameDrawnOverTheOnesBefore() throws Exception {
        CapeLoader cape = CapeLoader.load(copy("flag.gif", "flag.gif"));
        assertEquals(3, cape.getFrameCount());
        assertEquals(200, cape.getFrameDelayMs(2));
        // Over red: frame 1 a blue 16x16 at (8, 8), cleared after it; frame 2 a green 8x8 at (40, 16)
        class_1011 second = image(cape.getFrameId(1));
        class_1011 third = image(cape.getFrameId(2));
        // The 16x16 at (8, 8) covers 8 to 23, so (23, 23) is blue and (24, 24) is still red.
        assertEquals(0xFF0000FF, second.method_61940(23, 23));
        assertEquals(0xFFFF0000, second.method_61940(24, 24));
        // Cleared after frame 1, the blue square is transparent 0 in frame 2.
        assertEquals(0, third.method_61940(8, 8));
        assertEquals(0xFF00FF00, third.method_61940(40, 16));

        Files.writeString(CAPES.resolve("broken.gif"), "GIF89a");
        assertNull(CapeLoader.load(CAPES.resolve("broken.gif")));
    }

    @Test
    void modMenuScreenOffersTheCapesAndSavesSettingsThatLoadBack() throws Exception {
        copy("red.png", "red.png");
        choose("", 100);
        YetAnotherConfigLib.Screen screen = (YetAnotherConfigLib.Screen) new ModMenuIntegration().getModConfigScreenFactory().create(null);
        List<Option<?>> options = screen.options();
        // Option 0 is the enable switch, 1 the cape and 2 the speed; an empty selection shows as
        // none.
        assertEquals("none", options.get(1).pendingValue());
        assertTrue(options.get(1).controller().values().contains("red.png"));

        // requestSet here takes the shown text, such as False or 2.00x.
        options.get(0).requestSet("False");
        options.get(1).requestSet("red.png");
        options.get(2).requestSet("2.00x");
        screen.save();
        ModConfig saved = ModConfig.load();
        assertEquals(List.of("red.png", 200, false), List.of(saved.selectedCape, saved.animationSpeed, saved.capeEnabled));

        options.get(1).requestSet("none");
        screen.save();
        assertEquals("", ModConfig.load().selectedCape);
        Files.writeString(CAPES.resolve("config.json"), "{");
        // A config.json cut to a lone brace still loads, with speed 100.
        assertEquals(100, ModConfig.load().animationSpeed);
    }

    @Test
    void chosenCapeReachesOnlyTheLocalPlayersSkin() throws Exception {
        copy("red.png", "skin.png");
        choose("skin.png", 100);
        // A skin with no cape; only the local player's should gain the chosen one.
        class_8685 skin = new class_8685(null, null, null, "wide", false);
        GameProfile me = new GameProfile(UUID.randomUUID(), "Me");
        class_640 entry = new class_640(me, skin);
        CLIENT.field_1724 = new class_742(me, skin);
        class_2960 id = manager.getActiveTextureId();
        assertEquals(id, CLIENT.field_1724.method_52814().comp_1627().id());
        assertEquals(id, entry.method_52810().comp_1627().id());
        // Another profile's entry, and a class_742 not set as the client's player, keep the skin
        // object unchanged.
        assertSame(skin, new class_640(new GameProfile(UUID.randomUUID(), "Alex"), skin).method_52810());
        assertSame(skin, new class_742(me, skin).method_52814());

        cfg.capeEnabled = false;
        assertSame(skin, CLIENT.field_1724.method_52814());
        assertSame(skin, entry.method_52810());
    }
}
