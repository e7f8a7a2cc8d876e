// Stand-in for Minecraft's LevelChunkSection: only the members this mod uses.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final PalettedContainer<BlockState> states;

    public LevelChunkSection(PalettedContainer<BlockState> states) {
        this.states = states;
    }

    public PalettedContainer<BlockState> m_63019_() {
        return states;
    }
}
