/*
 * Tests that ServerStoppedEvent handlers from several mod integrations drop references to a
 * stopped server, while work for a second, running server goes ahead. The test marks the mods
 * loaded, registers four handler classes and fills the static holders of each integrated mod with
 * objects tied to the stopped server. It then posts the event and checks the queued AE2 task, the
 * cleared statics, and that FTB Backups keeps its server until its pending backup future
 * completes. unload resets the loaded flags and the current server after each test.
 */
package com.mirarel.enhancedcore.integration;

import static org.junit.jupiter.api.Assertions.*;

import appeng.blockentity.AEBaseBlockEntity;
import appeng.hooks.ticking.TickHandler;

import com.mirarel.enhancedcore.integration.ae2.AeStoppedServerTasks;
import com.mirarel.enhancedcore.integration.ftbbackups.FtbBackupsServerMemory;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeCapabilityHolder;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.pattern.MultiblockState;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.hepdd.gtmthings.data.WirelessEnergySavaedData;
import com.mirarel.enhancedcore.integration.gtmadvancedhatch.EnergyStatServerMemory;
import com.mirarel.enhancedcore.integration.gtmadvancedhatch.StoppedServerContexts;
import com.xingmot.gtmadvancedhatch.integration.gtmt.newmonitor.EnergyStat;

import java.util.concurrent.CompletableFuture;

import net.creeperhost.ftbbackups.BackupHandler;
import net.creeperhost.ftbbackups.FTBBackups;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class IntStoppedServerTest {
    /**
     * These ids are marked loaded so the integration handlers take effect, and unload marks them
     * unloaded again.
     */
    private static final String[] MODS = {"ae2", "ftbbackups2", "gtmadvancedhatch", "gtmthings", "gtlcore"};

    @AfterEach
    void unload() {
        for (String mod : MODS) ModList.get().setLoaded(mod, false);
        // The current server is cleared so later tests do not see the stopped server.
        ServerLifecycleHooks.setCurrentServer(null);
    }

    @Test
    void stoppedServerReferencesAreReleased() throws Exception {
        for (String mod : MODS) ModList.get().setLoaded(mod, true);
        MinecraftForge.EVENT_BUS.register(AeStoppedServerTasks.class);
        MinecraftForge.EVENT_BUS.register(FtbBackupsServerMemory.class);
        MinecraftForge.EVENT_BUS.register(EnergyStatServerMemory.class);
        MinecraftForge.EVENT_BUS.register(StoppedServerContexts.class);
        MinecraftServer stopped = new MinecraftServer(), running = new MinecraftServer();
        // Slot 0 records the stopped server's entity and slot 1 the running server's; each slot is
        // set only when that entity's onReady runs.
        boolean[] ready = new boolean[2];
        for (MinecraftServer server : new MinecraftServer[] {stopped, running}) {
            int index = server == stopped ? 0 : 1;
            AEBaseBlockEntity entity = new AEBaseBlockEntity(BlockPos.f_121853_, null) {
                @Override
                public void onReady() {
                    ready[index] = true;
                }
            };
            new ServerLevel(server, Level.f_46428_).setBlockEntity(entity);
            // onLoad runs for both entities, but onReady has not yet run for either before the
            // queued task is called below.
            entity.onLoad();
        }
        CompletableFuture<Void> backup = new CompletableFuture<>();
        FTBBackups.minecraftServer = stopped;
        FTBBackups.isShutdown = true;
        // isShutdown is set and the backup future is left pending, which is the case where the
        // server must still be kept.
        BackupHandler.currentFuture = backup;
        EnergyStat.server = stopped;
        ServerLevel stoppedLevel = new ServerLevel(stopped, Level.f_46428_);
        WirelessEnergySavaedData.INSTANCE = new WirelessEnergySavaedData(stoppedLevel);
        // The multiblock error state and the wireless energy data both point at a level of the
        // stopped server.
        MultiblockState.UNLOAD_ERROR.setWorldState(new MultiblockState(stoppedLevel, BlockPos.f_121853_));
        GTRecipeType type = GTRegistries.RECIPE_TYPES.register(new ResourceLocation("gtceu", "int_stopped"),
                new GTRecipeType(new ResourceLocation("gtceu", "int_stopped"), "int"));
        // The recipe lookup holds a machine whose level belongs to the stopped server; after the
        // event it must hold none.
        type.getLookup().setMachine(new Machine(stoppedLevel));
        // The server is marked stopped and made current before the event is posted.
        stopped.setStopped(true);
        ServerLifecycleHooks.setCurrentServer(stopped);

        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(stopped));

        // Exactly one task is queued; running it readies only the running server's entity, so the
        // stopped server's entity never becomes ready.
        assertEquals(1, TickHandler.instance().serverQueue().size());
        TickHandler.instance().serverQueue().poll().call(null);
        assertArrayEquals(new boolean[] {false, true}, ready);
        assertNull(EnergyStat.server);
        assertNull(WirelessEnergySavaedData.INSTANCE);
        assertNull(type.getLookup().machine());
        // the backup still running keeps the server until it completes
        assertSame(stopped, FTBBackups.minecraftServer);
        // Once the pending backup completes, the held server reference is released.
        backup.complete(null);
        assertNull(FTBBackups.minecraftServer);
    }

    /**
     * A minimal machine whose holder reports only a level, which ties the lookup entry to the
     * stopped server; getMetaMachine returns null and is never read here.
     */
    private static final class Machine extends MetaMachine implements IRecipeCapabilityHolder {
        Machine(Level level) {
            super(new IMachineBlockEntity() {
                @Override
                public MetaMachine getMetaMachine() {
                    return null;
                }

                @Override
                public Level level() {
                    return level;
                }
            });
        }
    }
}
