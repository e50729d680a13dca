/*
 * Hooks the return of method_52814 on class_742 with a Mixin and, when this object is the very
 * instance held in field_1724 of class_310.method_1551(), replaces the returned class_8685 with
 * CapeTextureInjector.withCustomCape's result.
 */
package com.ld.customcapes.mixin;

import com.ld.customcapes.cape.CapeTextureInjector;

import net.minecraft.class_310;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_742.class)
public abstract class AbstractClientPlayerSkinMixin {

    @Inject(method = "method_52814", at = @At("RETURN"), cancellable = true)
    private void customcapes$injectCapeOnClientPlayer(CallbackInfoReturnable<class_8685> cir) {
        class_742 self = (class_742) (Object) this;
        class_310 mc = class_310.method_1551();

        // Only the local player's own skin gets the custom cape
        if (mc.field_1724 == null || mc.field_1724 != self) {
            return;
        }

        class_8685 patched = CapeTextureInjector.withCustomCape(cir.getReturnValue());
        // The comparison is by reference, so the return value is overwritten only when
        // withCustomCape hands back a different object.
        if (patched != cir.getReturnValue()) {
            cir.setReturnValue(patched);
        }
    }
}
