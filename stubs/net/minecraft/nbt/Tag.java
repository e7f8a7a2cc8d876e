// Stand-in for Minecraft's Tag: only the members this mod uses.
package net.minecraft.nbt;

public interface Tag {
    /** getAsString */
    String m_7916_();
}
