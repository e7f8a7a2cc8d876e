// Stand-in for Forge's PacketDistributor: a target keeps the distributor and what it was given.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(this, input.get()); }

    public PacketTarget noArg() { return new PacketTarget(this, null); }

    /** Host side: the distributor and its argument (the player for PLAYER, null for ALL). */
    public record PacketTarget(PacketDistributor<?> distributor, Object argument) {}
}
