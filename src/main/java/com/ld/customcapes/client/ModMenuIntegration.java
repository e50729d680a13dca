/*
 * Gives Mod Menu ModConfig.createScreen as the factory for this mod's settings screen.
 */
package com.ld.customcapes.client;

import com.ld.customcapes.config.ModConfig;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override public ConfigScreenFactory<?> getModConfigScreenFactory() { return ModConfig::createScreen; }
}
