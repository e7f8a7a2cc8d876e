/*
 * Runs the same check for ordinary pattern providers: before the crafting-monitor helper opens a
 * provider UI, the provider's host block entity is passed to RemoteProviderOpen.prepare, and the
 * open is cancelled if that fails.
 */
package com.mirarel.enhancedcore.mixin.ae2.remote;

import appeng.api.crafting.IPatternDetails;
import appeng.helpers.patternprovider.PatternProviderLogic;
import appeng.helpers.patternprovider.PatternProviderLogicHost;

import com.mirarel.enhancedcore.integration.ae2.remote.RemoteProviderOpen;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(
        targets = "com.extendedae_plus.network.crafting.CraftingMonitorOpenProviderC2SPacket$ProviderUIHelper",
        remap = false
)
public abstract class PlusProviderRemoteOpenMixin {

    @Inject(method = "openProviderUI", at = @At("HEAD"), cancellable = true, require = 1)
    private static void enhancedcore$prepareRemoteProvider(
            PatternProviderLogic logic,
            IPatternDetails details,
            ServerPlayer player,
            CallbackInfo ci
    ) {
        // The logic only reaches its host through a private field, read here via the accessor
        // mixin.
        PatternProviderLogicHost host = ((PatternProviderHostAccessor) logic).enhancedcore$getHost();
        // A missing host leaves no block entity to prepare, so it is treated the same as a failed
        // prepare.
        if (host == null || !RemoteProviderOpen.prepare(host.getBlockEntity(), player)) {
            ci.cancel();
        }
    }
}
