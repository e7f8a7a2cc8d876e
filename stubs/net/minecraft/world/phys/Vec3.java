// Stand-in for Minecraft's Vec3: only the members this mod uses.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class Vec3 {
    public final double f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    /** atCenterOf */
    public static Vec3 m_82512_(BlockPos pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    /**
     * Minecraft's real Vec3 has either these plain names or the m_ names, depending on the
     * mapping; this stub keeps both.
     */
    public static Vec3 atCenterOf(BlockPos pos) { return m_82512_(pos); }

    /** add */
    public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); }

    public Vec3 add(double x, double y, double z) { return m_82520_(x, y, z); }

    /** distanceToSqr */
    public double m_82531_(double x, double y, double z) {
        double dx = f_82479_ - x, dy = f_82480_ - y, dz = f_82481_ - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceTo */
    public double m_82554_(Vec3 other) { return Math.sqrt(m_82531_(other.f_82479_, other.f_82480_, other.f_82481_)); }

    public double distanceTo(Vec3 other) { return m_82554_(other); }
}
