// Stand-in for Minecraft's WorldBorder: keeps its absolute maximum size; centred on 0, 0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private int absoluteMaxSize = 29999984;

    /** setAbsoluteMaxSize */
    public void m_61931_(int size) { absoluteMaxSize = size; }

    /** getAbsoluteMaxSize */
    public int m_61970_() { return absoluteMaxSize; }

    /** isWithinBounds */
    public boolean m_61937_(BlockPos pos) {
        return Math.abs((long) pos.m_123341_()) < absoluteMaxSize && Math.abs((long) pos.m_123343_()) < absoluteMaxSize;
    }
}
