// Stand-in for Minecraft's Entity: only the members this mod uses.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import java.util.UUID;

public abstract class Entity {
    /** getServer */
    public MinecraftServer m_20194_() { return null; }

    /** hasPermissions */
    public boolean m_20310_(int level) { return false; }

    private final UUID uuid = UUID.randomUUID();
    protected Level level;
    private double x, y, z;
    private boolean shiftKeyDown;

    /** isShiftKeyDown, setShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { shiftKeyDown = down; }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** level */
    public Level m_9236_() { return level; }

    /** setLevel */
    public void m_284535_(Level level) { this.level = level; }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX, getY, getZ */
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }

    /** distanceToSqr */
    public double m_20238_(net.minecraft.world.phys.Vec3 to) {
        double dx = x - to.f_82479_, dy = y - to.f_82480_, dz = z - to.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    /** blockPosition */
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public BlockPos blockPosition() { return m_20183_(); }

    /** isSteppingCarefully: true while the shift key is down */
    public boolean m_20161_() { return m_6144_(); }

    /** isRemoved */
    public boolean m_213877_() { return false; }

    /** isAlive */
    public boolean m_6084_() { return true; }

    public boolean isAlive() { return m_6084_(); }

    /** fallDistance */
    public float f_19789_;
    private float yRot, xRot;
    private final net.minecraft.nbt.CompoundTag persistentData = new net.minecraft.nbt.CompoundTag();

    /** getYRot, getXRot */
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }

    /** setYRot, setXRot */
    public void m_146922_(float value) { yRot = value; }
    public void m_146926_(float value) { xRot = value; }

    private boolean passenger;

    /** isPassenger */
    public boolean m_20159_() { return passenger; }

    /** Host side: whether it rides a vehicle. */
    public void setPassenger(boolean value) { passenger = value; }

    /** Forge: the entity's persistent data tag. */
    public net.minecraft.nbt.CompoundTag getPersistentData() { return persistentData; }
}
