// Stand-in for Minecraft's LevelHeightAccessor: only the members this mod uses.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    /** getHeight */
    int m_141928_();

    /** getMinBuildHeight */
    int m_141937_();

    /** getMaxBuildHeight */
    default int m_151558_() { return m_141937_() + m_141928_(); }
}
