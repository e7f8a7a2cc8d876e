// Stand-in for Minecraft's Camera: stands at the origin and keeps the rotation the host sets.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private final Quaternionf rotation = new Quaternionf();

    /** getPosition */
    public Vec3 m_90583_() { return new Vec3(0, 0, 0); }

    public Vec3 getPosition() { return m_90583_(); }

    /** rotation */
    public Quaternionf m_253121_() { return rotation; }

}
