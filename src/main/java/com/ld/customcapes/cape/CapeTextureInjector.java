/*
 * Puts the active custom cape frame into a class_8685 value, and returns the original unchanged
 * when no cape is active.
 */
package com.ld.customcapes.cape;

import net.minecraft.class_12079;
import net.minecraft.class_2960;
import net.minecraft.class_8685;

public final class CapeTextureInjector {

    private CapeTextureInjector() {}

    public static class_8685 withCustomCape(class_8685 original) {
        class_2960 id = CapeManager.getInstance().getActiveTextureId();
        if (id == null) return original;

        // The same frame identifier fills both arguments here and both middle constructor slots;
        // the other three values are copied from original.
        class_12079.class_10726 cape = new class_12079.class_10726(id, id);
        return new class_8685(
                original.comp_1626(),
                cape,
                cape,
                original.comp_1629(),
                original.comp_1630()
        );
    }
}
