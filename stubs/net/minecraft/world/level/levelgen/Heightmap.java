// Stand-in for Minecraft's Heightmap: keeps, per column, one above the highest non-air state fed to it.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private final int[] heights = new int[256];

    public Heightmap(int minY) {
        java.util.Arrays.fill(heights, minY);
    }

    /** update */
    public boolean m_64249_(int x, int y, int z, BlockState state) {
        if (state.m_60795_() || y + 1 <= heights[x + z * 16]) return false;
        heights[x + z * 16] = y + 1;
        return true;
    }

    public enum Types { WORLD_SURFACE_WG, OCEAN_FLOOR_WG, MOTION_BLOCKING_NO_LEAVES }
}
