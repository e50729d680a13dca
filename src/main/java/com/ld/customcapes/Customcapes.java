/*
 * Common mod entry point, whose initializer performs no setup.
 */
package com.ld.customcapes;

import net.fabricmc.api.ModInitializer;

public class Customcapes implements ModInitializer {

    @Override
    public void onInitialize() {
    }
}
