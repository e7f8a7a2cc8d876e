// Stand-in for Minecraft's ServerPlayer: keeps its server, the operator level and the
// disconnected flag that the host sets.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private int permissionLevel;
    private boolean disconnected;

    /** Host side: a player of that server. */
    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(profile);
        this.f_8924_ = server;
    }

    @Override public MinecraftServer m_20194_() { return f_8924_; }

    @Override public boolean m_20310_(int level) { return permissionLevel >= level; }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** hasDisconnected */
    public boolean m_9232_() { return disconnected; }

    /** Host side: the operator permission level (0 = none, 2 = game master, 4 = owner). */
    public void setPermissionLevel(int level) { permissionLevel = level; }

    /** Host side. */
    public void setDisconnected(boolean value) { disconnected = value; }

    /** teleportTo: moves the player into that level at that spot. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        m_284535_(level);
        m_6034_(x, y, z);
        m_146922_(yaw);
        m_146926_(pitch);
    }
}
