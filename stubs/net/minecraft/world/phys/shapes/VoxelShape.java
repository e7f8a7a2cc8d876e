// Stand-in for Minecraft's VoxelShape: only the members this mod uses.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    VoxelShape() {}

    /** isEmpty */
    public boolean m_83281_() { return this == Shapes.m_83040_(); }
}
