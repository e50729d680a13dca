// Stand-in for the game with Fabric Loader and Mod Menu: starts the mod, sets its screen, plays.
package launch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.CyclingListControllerBuilder;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.*;

public final class ClientLauncher {

    /** Arguments name=value: player, seconds, and the screen's options. */
    public static void main(String[] args) throws Exception {
        Map<String, String> settings = new HashMap<>();
        for (String arg : args) settings.put(arg.replaceAll("=.*", ""), arg.replaceAll("^[^=]*=", ""));
        String player = settings.getOrDefault("player", "Player");

        // Fabric Loader: the entrypoints of fabric.mod.json
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(ClientLauncher.class.getResourceAsStream("/fabric.mod.json")))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        ((ModInitializer) entrypoint(entrypoints, "main")).onInitialize();
        ((ClientModInitializer) entrypoint(entrypoints, "client")).onInitializeClient();

        // Mod Menu opens the mod's screen; the user sets the options named and presses Save
        YetAnotherConfigLib.Screen screen = (YetAnotherConfigLib.Screen)
                ((ModMenuApi) entrypoint(entrypoints, "modmenu")).getModConfigScreenFactory().create(null);
        System.out.println(screen.title().getString());
        for (Option<?> option : screen.options()) {
            System.out.println("  " + option.name().getString() + ": " + shown(option)
                    + (option.controller() instanceof CyclingListControllerBuilder<?> list ? "  choices: " + list.values() : ""));
            String value = settings.get(option.name().key().replaceAll(".*\\.", ""));
            if (value != null) option.requestSet(value);
        }
        screen.save();

        // A world: the local player, and another in the player list
        class_310 client = class_310.method_1551();
        class_2960 steve = class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png");
        class_8685 skin = new class_8685(new class_12079.class_10726(steve, steve), null, null, "wide", false);
        GameProfile profile = new GameProfile(UUID.randomUUID(), player);
        class_640 entry = new class_640(profile, skin);
        class_640 other = new class_640(new GameProfile(UUID.randomUUID(), "Alex"), skin);
        // The local player is assigned directly here; in the game the client creates it on joining
        // a world.
        client.field_1724 = new class_742(profile, skin);

        // 20 ticks a second; the capes are printed whenever they change
        long start = System.currentTimeMillis();
        String printed = "";
        for (int tick = 0; tick < Double.parseDouble(settings.getOrDefault("seconds", "3")) * 20; tick++) {
            // tick here runs only the end-of-tick listeners; the game's tick also updates the
            // world and screens.
            client.tick();
            String capes = player + "'s skin: " + cape(client.field_1724.method_52814())
                    + " | their list entry: " + cape(entry.method_52810()) + " | Alex's entry: " + cape(other.method_52810());
            if (!capes.equals(printed)) System.out.printf("[%5d ms] %s%n", System.currentTimeMillis() - start, printed = capes);
            Thread.sleep(Math.max(0, start + (tick + 1) * 50L - System.currentTimeMillis()));
        }
    }

    private static Object entrypoint(JsonObject entrypoints, String name) throws ReflectiveOperationException {
        // Only the first class listed under the name is instantiated here; Fabric Loader creates
        // every listed entrypoint.
        return Class.forName(entrypoints.getAsJsonArray(name).get(0).getAsString()).getDeclaredConstructor().newInstance();
    }

    private static <T> String shown(Option<T> option) { return option.controller().format(option.pendingValue()).getString(); }

    private static String cape(class_8685 skin) {
        if (skin.comp_1627() == null) return "no cape";
        class_1011 image = class_310.method_1551().method_1531().method_4619(skin.comp_1627().id()).method_4525();
        return skin.comp_1627().id() + " (" + image.method_4307() + "x" + image.method_4323() + ")";
    }
}
