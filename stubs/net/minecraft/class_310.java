// Stand-in for Minecraft's client: the local player, the texture manager, tasks and ticks.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    private final class_1060 textureManager = new class_1060();
    public class_742 field_1724;

    public static class_310 method_1551() { return INSTANCE; }
    public class_1060 method_1531() { return textureManager; }
    // One thread here, the client's: a task runs at once
    public void execute(Runnable task) { task.run(); }
    public void tick() { ClientTickEvents.END_CLIENT_TICK.forEach(listener -> listener.onEndTick(this)); }
}
