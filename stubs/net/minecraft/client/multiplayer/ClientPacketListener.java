// Stand-in for Minecraft's ClientPacketListener: only the members this mod uses.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {

    private final java.util.Set<net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level>> levels = new java.util.HashSet<>();

    /** levels: the dimension keys the client knows */
    public java.util.Set<net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level>> m_105151_() { return levels; }
}
