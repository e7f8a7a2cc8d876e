// Stand-in for Minecraft's FluidState: only the members this mod uses (the empty fluid state).
package net.minecraft.world.level.material;

public class FluidState {
    /** isEmpty */
    public boolean m_76178_() { return true; }
}
