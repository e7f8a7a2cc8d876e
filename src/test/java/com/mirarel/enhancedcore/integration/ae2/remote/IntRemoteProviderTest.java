/*
 * Tests opening provider block entities from a distance. RemoteProviderOpen.prepare accepts a host
 * only when its chunk is loaded and the player is within range in the same level instance; it then
 * sends the host's data on the remote_provider channel. On the client, once the queued work runs,
 * the redirect methods of the two mixins return a mirror built from that data, only at the exact
 * position and in the client level. A GregTech machine is mirrored the same way. A real block
 * entity in the client level is returned by the machine lookup once one exists there.
 */
package com.mirarel.enhancedcore.integration.ae2.remote;

import static org.junit.jupiter.api.Assertions.*;

import com.gregtechceu.gtceu.api.blockentity.MetaMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.mixin.ae2.client.RemoteProviderBlockEntityLocatorMixin;
import com.mirarel.enhancedcore.mixin.ae2.client.RemoteProviderMachineUIFactoryMixin;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ExampleLaunch;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IntRemoteProviderTest {
    /** A provider block whose entity sends and takes its pattern count in the update tag. */
    static final class ProviderBlock extends Block implements EntityBlock {
        ProviderBlock() {
            super(BlockBehaviour.Properties.m_284310_());
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new Provider(pos, state);
        }
    }

    static final class Provider extends BlockEntity {
        /**
         * This is 7 on the host, and the mirror must show the same value after delivery.
         */
        int patterns;

        Provider(BlockPos pos, BlockState state) {
            super(pos, state);
        }

        @Override
        public CompoundTag m_5995_() {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("patterns", patterns);
            return tag;
        }

        @Override
        public void handleUpdateTag(CompoundTag tag) {
            patterns = tag.m_128451_("patterns");
        }
    }

    /** What AE2's BlockEntityLocator.locate gets from the redirected lookup. */
    private static BlockEntity locate(Level level, BlockPos pos) throws Exception {
        // The redirect handlers are private methods on the mixin classes, reached by reflection;
        // an empty anonymous subclass supplies an instance to call them on.
        Method redirect = RemoteProviderBlockEntityLocatorMixin.class.getDeclaredMethod("enhancedcore$remoteBlockEntity", Level.class, BlockPos.class);
        redirect.setAccessible(true);
        return (BlockEntity) redirect.invoke(new RemoteProviderBlockEntityLocatorMixin() {}, level, pos);
    }

    /** What GTCEu's MachineUIFactory.readHolderFromSyncData gets from the redirected lookup. */
    private static BlockEntity readHolder(Level level, BlockPos pos) throws Exception {
        Method redirect = RemoteProviderMachineUIFactoryMixin.class.getDeclaredMethod("enhancedcore$remoteMachine", Level.class, BlockPos.class);
        redirect.setAccessible(true);
        return (BlockEntity) redirect.invoke(new RemoteProviderMachineUIFactoryMixin() {}, level, pos);
    }

    @AfterEach
    void leaveWorld() {
        // Clearing the client level and player keeps this test's client world from reaching later
        // tests.
        Minecraft.m_91087_().f_91073_ = null;
        Minecraft.m_91087_().f_91074_ = null;
    }

    @Test
    void providerInRangeReachesTheClientMirror(@TempDir Path config) throws Exception {
        ExampleLaunch.start(config);
        SimpleChannel channel = NetworkRegistry.channels().get(new ResourceLocation("gtl_enhancedcore", "remote_provider"));
        ServerLevel level = new ServerLevel(new MinecraftServer(), Level.f_46428_);
        BlockPos pos = new BlockPos(10_000, 64, 35);
        Provider host = new Provider(pos, new ProviderBlock().m_49966_());
        host.patterns = 7;
        level.setBlockEntity(host);
        ServerPlayer player = new ServerPlayer(level.m_7654_(), new GameProfile(UUID.randomUUID(), "p"));
        player.m_284535_(level);

        // chunk not loaded, then loaded
        assertFalse(RemoteProviderOpen.prepare(host, player));
        // Chunk coordinates are block coordinates shifted right by 4: 10000 >> 4 is 625 and 35 >>
        // 4 is 2.
        level.m_7726_().load(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        assertTrue(RemoteProviderOpen.prepare(host, player));
        // beyond 20 000 blocks and in another level
        player.m_6034_(-10_001, 64, 35);
        // From x -10,001 the host at x 10,000 is 20,001 blocks away, one past the limit.
        assertFalse(RemoteProviderOpen.prepare(host, player));
        player.m_6034_(0, 64, 35);
        player.m_284535_(new ServerLevel(level.m_7654_(), Level.f_46428_));
        // This level has the same dimension key as the host's but is a different instance, and it
        // is still refused.
        assertFalse(RemoteProviderOpen.prepare(host, player));

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel client = new ClientLevel(Level.f_46428_);
        minecraft.f_91073_ = client;
        minecraft.f_91074_ = new LocalPlayer(new GameProfile(UUID.randomUUID(), "p"));
        // Only the one accepted prepare call sent a packet; the refused calls sent nothing.
        assertEquals(1, channel.sent().size());
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null);
        channel.receive(channel.encode(channel.sent().get(0).message()), context);
        // Before the queued work runs, no mirror exists at the position.
        assertNull(locate(client, pos));
        context.runQueuedWork();

        Provider mirror = (Provider) locate(client, pos);
        assertEquals(7, mirror.patterns);
        // The mirror belongs to the client level, not the server level of the host.
        assertSame(client, mirror.m_58904_());
        // The lookup matches only the exact position; the neighbouring block yields null.
        assertNull(locate(client, pos.m_7918_(1, 0, 0)));

        // a GregTech machine's snapshot, as GTCEu's MachineUIFactory looks it up
        MachineDefinition charger = GTLEnhancedcore.REGISTRATE.getDefinitions().stream()
                .filter(definition -> definition.getId().getPath().equals("lv_wireless_charger")).findFirst().orElseThrow();
        // The charger's block entity is created from its type two blocks east of the host.
        BlockEntity machine = charger.getBlockEntityType().m_155264_(pos.m_7918_(2, 0, 0), charger.defaultBlockState());
        level.setBlockEntity(machine);
        // The player is moved back into the host's level, which earlier steps had replaced, so
        // prepare can accept the machine.
        player.m_284535_(level);
        assertTrue(RemoteProviderOpen.prepare(machine, player));
        // The machine's packet is the second send, at index 1.
        channel.receive(channel.encode(channel.sent().get(1).message()), context);
        context.runQueuedWork();
        var machineMirror = (MetaMachineBlockEntity) readHolder(client, machine.m_58899_());
        assertSame(charger, machineMirror.getMetaMachine().getDefinition());
        assertSame(client, machineMirror.m_58904_());
        // The machine lookup does not return the provider mirror that sits at pos.
        assertNull(readHolder(client, pos));
        Provider loaded = new Provider(pos, host.m_58900_());
        client.setBlockEntity(loaded);
        // Once a real block entity exists in the client level at pos, the machine lookup returns
        // that entity.
        assertSame(loaded, readHolder(client, pos));
    }
}
