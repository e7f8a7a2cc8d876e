// Stand-in for Minecraft's Camera: keeps the position and rotation the host sets.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private final Quaternionf rotation = new Quaternionf();

    /** getPosition */
    public Vec3 m_90583_() { return position; }

    public Vec3 getPosition() { return m_90583_(); }

    /** rotation */
    public Quaternionf m_253121_() { return rotation; }

}
