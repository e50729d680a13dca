/*
 * Client startup reads the config, scans the cape folder once, and then advances the cape
 * animation at the end of every client tick.
 */
package com.ld.customcapes.client;

import com.ld.customcapes.cape.CapeManager;
import com.ld.customcapes.config.ModConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class CustomcapesClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Called for its side effect of reading the config file now.
        ModConfig.getInstance();
        CapeManager.getInstance().refresh();
        ClientTickEvents.END_CLIENT_TICK.register(client -> CapeManager.getInstance().tick());
    }
}
