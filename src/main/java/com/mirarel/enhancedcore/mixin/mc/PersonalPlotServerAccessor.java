/*
 * Exposes MinecraftServer's private storageSource, the level storage access, as a getter on this
 * interface; callers cast a server instance to it.
 */
package com.mirarel.enhancedcore.mixin.mc;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MinecraftServer.class)
public interface PersonalPlotServerAccessor {
    @Accessor("storageSource")
    LevelStorageSource.LevelStorageAccess enhancedcore$personalPlotStorage();
}
