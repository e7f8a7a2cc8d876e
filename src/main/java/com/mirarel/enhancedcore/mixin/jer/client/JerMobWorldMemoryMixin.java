/*
 * Declares a memberless @Pseudo mixin on jeresources.util.MobTableBuilder, so a missing target
 * class is tolerated.
 */
package com.mirarel.enhancedcore.mixin.jer.client;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

@Pseudo
@Mixin(targets = "jeresources.util.MobTableBuilder", priority = 100, remap = false)
public abstract class JerMobWorldMemoryMixin {
}
