/*
 * Exposes the private host field of AE2's PatternProviderLogic, so a logic instance cast to this
 * interface yields its owning host.
 */
package com.mirarel.enhancedcore.mixin.ae2.remote;

import appeng.helpers.patternprovider.PatternProviderLogic;
import appeng.helpers.patternprovider.PatternProviderLogicHost;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = PatternProviderLogic.class, remap = false)
public interface PatternProviderHostAccessor {

    @Accessor("host")
    PatternProviderLogicHost enhancedcore$getHost();
}
