/*
 * Drives WirelessTimeAcceleration through Forge events against a real recipe logic. setUp gives a
 * player a wireless EU balance and a working recipe of 200 ticks at 30 EU/t. toggle starts or
 * stops acceleration, and at() posts END-phase player ticks at a chosen game time. The player
 * subclass records each message's translation key, so the tests check the started, consumed and
 * stopped sequence alongside progress and balance.
 */
package com.mirarel.enhancedcore.common.item;

import com.mirarel.enhancedcore.TestMachineHolder;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.hepdd.gtmthings.api.misc.WirelessEnergyManager;
import com.mojang.authlib.GameProfile;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

class IvWirelessTimeAccelerationTest {
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel overworld = new ServerLevel(server, Level.f_46428_);
    final List<String> messages = new ArrayList<>();
    /**
     * The override keeps only the translation key of each message, in order sent; a message
     * without TranslatableContents would throw ClassCastException here.
     */
    final ServerPlayer player = new ServerPlayer(server, new GameProfile(UUID.randomUUID(), "p")) {
        @Override
        public void m_5661_(Component message, boolean actionBar) {
            messages.add(((TranslatableContents) message.m_214077_()).m_237508_());
        }
    };
    RecipeLogic logic;

    /**
     * Not a JUnit hook: each test calls it first. Registering the class on the event bus lets at()
     * and the logout event reach its handlers, and the 100,000 EU credit is keyed by the same
     * m_20148_ id that balance() reads.
     */
    void setUp() {
        MinecraftForge.EVENT_BUS.register(WirelessTimeAcceleration.class);
        server.forgeGetWorldMap().put(Level.f_46428_, overworld);
        player.m_284535_(overworld);
        player.m_20260_(true);
        BlockPos pos = new BlockPos(3, 64, 3);
        TestMachineHolder holder = new TestMachineHolder(pos);
        holder.machine = new WorkableElectricMultiblockMachine(holder);
        overworld.setBlockEntity(holder);
        overworld.m_7726_().load(0, 0);
        logic = ((WorkableElectricMultiblockMachine) holder.machine).getRecipeLogic();
        GTRecipe recipe = new GTRecipe(new ResourceLocation("gtceu", "test"));
        // This single tick input of 30 EU/t, with the duration of 200, is what a charge is priced
        // from: 200 × 30 × 4 = 24,000 EU at full length.
        recipe.tickInputs.put(EURecipeCapability.CAP, List.of(new Content(30L, 1, 1, 0, null, null)));
        logic.setLastRecipe(recipe);
        logic.setDuration(200);
        logic.setStatus(RecipeLogic.Status.WORKING);
        WirelessEnergyManager.addEUToGlobalEnergyMap(player.m_20148_(), BigInteger.valueOf(100_000), null);
    }

    /**
     * The clock moves before the END-phase tick event is posted, so the handler sees the new game
     * time.
     */
    void at(long time) {
        overworld.setGameTime(time);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    BigInteger balance() {
        return WirelessEnergyManager.getUserEU(player.m_20148_());
    }

    @Test
    void toggleChargesTheWirelessBalanceEveryFourthTickUntilStoppedOrLoggedOut() {
        setUp();
        overworld.setGameTime(100);
        WirelessTimeAcceleration.toggle(player, logic);
        // 200 ticks left at 30 EU/t cost 200 * 30 * 4; half of them are skipped at once.
        assertEquals(100, logic.getProgress());
        // 100,000 − 24,000 = 76,000.
        assertEquals(BigInteger.valueOf(76_000), balance());
        at(101);
        at(103);
        // Ticks 101 and 103 bring no charge, so progress stays at 100.
        assertEquals(100, logic.getProgress());
        at(104);
        // At tick 104 the 100 ticks left are charged 100 × 30 × 4 = 12,000 and half of them, 50,
        // are skipped: progress goes 100 → 150 and the balance 76,000 → 64,000.
        assertEquals(150, logic.getProgress());
        assertEquals(BigInteger.valueOf(64_000), balance());
        // The next toggle stops, and a second one within the same tick is ignored.
        overworld.setGameTime(105);
        WirelessTimeAcceleration.toggle(player, logic);
        WirelessTimeAcceleration.toggle(player, logic);
        at(109);
        assertEquals(150, logic.getProgress());
        // The start at tick 100 sent started and the first consumed; the charge at tick 104 sent
        // the second consumed.
        assertEquals(List.of("message.gtl_enhancedcore.time_acceleration.started",
                "message.gtl_enhancedcore.time_acceleration.consumed",
                "message.gtl_enhancedcore.time_acceleration.consumed",
                "message.gtl_enhancedcore.time_acceleration.stopped"), messages);

        overworld.setGameTime(200);
        WirelessTimeAcceleration.toggle(player, logic);
        // A fresh start at tick 200 skips half of the 50 ticks left: 150 → 175.
        assertEquals(175, logic.getProgress());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        at(204);
        // After the logout event, the tick at 204 neither charges nor skips.
        assertEquals(175, logic.getProgress());
    }

    @Test
    void onlySneakingPlayersOnAWorkingMachineOfTheirLevelStart() {
        setUp();
        // Both toggles at tick 10 are refused before any message: the first with m_20260_ set to
        // false, the second with the logic IDLE.
        overworld.setGameTime(10);
        player.m_20260_(false);
        WirelessTimeAcceleration.toggle(player, logic);
        player.m_20260_(true);
        logic.setStatus(RecipeLogic.Status.IDLE);
        WirelessTimeAcceleration.toggle(player, logic);
        assertEquals(List.of(), messages);
        // A balance short of the cost starts the target but skips nothing.
        logic.setStatus(RecipeLogic.Status.WORKING);
        // The balance falls to 10,000, short of the 24,000 that the 200 remaining ticks would
        // cost.
        WirelessEnergyManager.addEUToGlobalEnergyMap(player.m_20148_(), BigInteger.valueOf(-90_000), null);
        overworld.setGameTime(11);
        WirelessTimeAcceleration.toggle(player, logic);
        // Progress stays 0, and no consumed message follows started.
        assertEquals(0, logic.getProgress());
        assertEquals(List.of("message.gtl_enhancedcore.time_acceleration.started"), messages);
    }
}
