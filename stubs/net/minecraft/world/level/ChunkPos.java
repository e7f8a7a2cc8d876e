// Stand-in for Minecraft's ChunkPos: only the members this mod uses.
package net.minecraft.world.level;

public record ChunkPos(int f_45578_, int f_45579_) {
    /** getMinBlockX */
    public int m_45604_() { return f_45578_ << 4; }

    /** getMinBlockZ */
    public int m_45605_() { return f_45579_ << 4; }
}
