/*
 * Registers a cleanup callback with ClientWorldCacheCleanup when Jade's ObjectDataCenter finishes
 * static initialization. The callback reads the shadowed static accessor and clears it through the
 * target's own set(null) only when that Accessor's getLevel() is the very level handed to the
 * callback.
 */
package com.mirarel.enhancedcore.mixin.jade.client;

import com.mirarel.enhancedcore.client.memory.ClientWorldCacheCleanup;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import snownee.jade.api.Accessor;

/** Frees Jade's cached target accessor together with the departed world. */
@Pseudo
@Mixin(targets = "snownee.jade.impl.ObjectDataCenter", remap = false)
public abstract class JadeObjectDataMemoryMixin {

    @Shadow
    private static Accessor<?> accessor;

    @Shadow
    public static void set(Accessor<?> accessor) {
        // Never runs, because Mixin binds this shadow to the target's real set method.
        throw new AssertionError();
    }

    @Inject(method = "<clinit>", at = @At("RETURN"), remap = false, require = 1, allow = 1)
    private static void enhancedcore$registerWorldCleanup(CallbackInfo ci) {
        ClientWorldCacheCleanup.register(departed -> {
            Accessor<?> cached = accessor;
            if (cached != null && cached.getLevel() == departed) {
                set(null);
            }
        });
    }
}
