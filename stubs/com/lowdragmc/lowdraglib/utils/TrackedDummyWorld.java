// Stand-in for LDLib's TrackedDummyWorld: a client-side preview level keeping its rendered blocks
// and block entities.
package com.lowdragmc.lowdraglib.utils;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class TrackedDummyWorld extends Level {
    public final Map<BlockPos, BlockInfo> renderedBlocks = new Object2ObjectOpenHashMap<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new Object2ObjectOpenHashMap<>();

    public TrackedDummyWorld() {
        super(true, Level.f_46428_);
    }

    public void clear() {
        renderedBlocks.clear();
        blockEntities.clear();
    }
}
