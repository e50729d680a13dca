// Stand-in for Fabric Loader: where the game keeps its config.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    /**
     * A new object each call; Fabric Loader's is one shared instance.
     */
    public static FabricLoader getInstance() { return new FabricLoader(); }

    // Under the game directory: the working directory, unless -DgameDir names another
    public Path getConfigDir() { return Path.of(System.getProperty("gameDir", "")).resolve("config"); }
}
