/*
 * Declares a mixin on net.minecraft.Util that adds no members.
 */
package com.mirarel.enhancedcore.mixin.performance.client;

import net.minecraft.Util;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Util.class)
public abstract class WorkerBootstrapMixin {
}
