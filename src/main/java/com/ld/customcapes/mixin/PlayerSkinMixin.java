/*
 * Hooks the return of method_52810 on class_640 with a Mixin and swaps the returned class_8685 for
 * CapeTextureInjector.withCustomCape's result when this entry's method_2966() equals method_7334()
 * of field_1724.
 */
package com.ld.customcapes.mixin;

import com.ld.customcapes.cape.CapeTextureInjector;

import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_640.class)
public abstract class PlayerSkinMixin {

    @Inject(method = "method_52810", at = @At("RETURN"), cancellable = true)
    private void customcapes$injectCapeTexture(CallbackInfoReturnable<class_8685> cir) {
        class_640 self = (class_640) (Object) this;
        // Unlike the class_742 hook, the match below uses equals on the two method results, not
        // instance identity, so separate but equal objects still qualify.
        class_310 mc = class_310.method_1551();

        // Only the list entry whose profile matches the local player gets the custom cape
        if (mc.field_1724 == null || !self.method_2966().equals(mc.field_1724.method_7334())) {
            return;
        }

        class_8685 patched = CapeTextureInjector.withCustomCape(cir.getReturnValue());
        if (patched != cir.getReturnValue()) {
            cir.setReturnValue(patched);
        }
    }
}
