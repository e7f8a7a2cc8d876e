/*
 * Exercises the link between a nether space station and an overworld factory. A data stick carries
 * a target hatch to a source hatch, the station draws payment from its owner's wireless EU balance
 * on level ticks, and a paid link raises the factory's thread count and batch budget. Shared
 * fixtures build both multiblocks by hand: place creates and loads each machine, join attaches a
 * hatch to its controller and marks it formed, and build wires the whole scene. Each test first
 * calls build, or link, which also pairs and pays, then drives behaviour through click and tick.
 */
package com.mirarel.enhancedcore.common.machine.galaxy;

import com.mirarel.enhancedcore.TestMachineHolder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.machine.trait.NotifiableItemStackHandler;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.common.data.GTItems;
import com.hepdd.gtmthings.api.misc.WirelessEnergyManager;
import com.mojang.authlib.GameProfile;

import java.math.BigInteger;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ExampleLaunch;

import org.gtlcore.gtlcore.api.machine.multiblock.ParallelMachine;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GalaxyLinkTest {
    /**
     * Minimal parallel multiblock used as the linked factory; the fixed maximum of 8 parallels
     * gives the batch tests a known base.
     */
    public static final class Factory extends WorkableElectricMultiblockMachine implements ParallelMachine {
        Factory(IMachineBlockEntity holder) {
            super(holder);
        }

        @Override public int getMaxParallel() { return 8; }
    }

    /**
     * One server backs both levels; level registers each one in the server's world map so that
     * code holding only a dimension key can reach it.
     */
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel overworld = level("overworld"), nether = level("the_nether");
    /**
     * Collects the key of every message sent to the player, in order; tests check either the whole
     * sequence or only the latest entry.
     */
    final List<String> messages = new ArrayList<>();
    final net.minecraft.world.entity.player.Player player = new net.minecraft.world.entity.player.Player(new GameProfile(UUID.randomUUID(), "p")) {
        @Override
        public void m_5661_(Component message, boolean actionBar) {
            messages.add(((TranslatableContents) message.m_214077_()).m_237508_());
        }
    };
    public final UUID owner = player.m_20148_();
    public StellarVortexSpaceStationMachine station;
    /**
     * source sits in the station and target in the factory; the boolean given at construction
     * picks which role a hatch takes.
     */
    GalaxyConnectionHatch source, target;
    public Factory factory;

    ServerLevel level(String path) {
        ResourceKey<Level> key = ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_, new ResourceLocation(path));
        ServerLevel level = new ServerLevel(server, key);
        server.forgeGetWorldMap().put(key, level);
        return level;
    }

    /**
     * Wraps the machine in a fresh holder and links holder and machine both ways. It registers the
     * block entity and loads its chunk before calling onLoad, so the machine starts in a loaded
     * world.
     */
    static <T extends MetaMachine> T place(ServerLevel level, BlockPos pos, Function<IMachineBlockEntity, T> factory) {
        TestMachineHolder holder = new TestMachineHolder(pos);
        T machine = factory.apply(holder);
        holder.machine = machine;
        level.setBlockEntity(holder);
        // Shifting right by 4 floors the division by 16, so the station's -40 maps to chunk -3,
        // not -2.
        level.m_7726_().load(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        machine.onLoad();
        return machine;
    }

    /**
     * The caller passes the hatch's own controller-position set, so the part gains the
     * controller's position while the controller gains the part.
     */
    static void join(MultiblockControllerMachine controller, MultiblockPartMachine part, Set<BlockPos> positions) {
        controller.getParts().add(part);
        positions.add(controller.getPos());
        controller.setFormed(true);
    }

    /**
     * Places the station at (100, 64, -40) in the nether with its source hatch beside it, and the
     * factory at (0, 70, 0) in the overworld with its target hatch beside it. The station's
     * one-slot bus holds an item tagged Configuration 1; a later test clears these capabilities to
     * get circuit_missing.
     */
    public void build() {
        station = place(nether, new BlockPos(100, 64, -40), StellarVortexSpaceStationMachine::new);
        ItemStack circuit = new ItemStack(new Item(new Item.Properties()));
        circuit.m_41784_().m_128405_("Configuration", 1);
        NotifiableItemStackHandler bus = new NotifiableItemStackHandler(station, 1, IO.IN);
        bus.setStackInSlot(0, circuit);
        station.getCapabilitiesProxy().put(IO.IN, ItemRecipeCapability.CAP, List.of(bus));
        station.definition = new MultiblockMachineDefinition(new ResourceLocation("gtl_enhancedcore:stellar_vortex_space_station"));
        source = place(nether, new BlockPos(101, 64, -40), holder -> new GalaxyConnectionHatch(holder, true));
        join(station, source, source.enhancedcore$getControllerPositions());
        factory = place(overworld, new BlockPos(0, 70, 0), Factory::new);
        target = place(overworld, new BlockPos(1, 70, 0), holder -> new GalaxyConnectionHatch(holder, false));
        join(factory, target, target.enhancedcore$getControllerPositions());
        // click uses the main hand, so the data stick must be there before any hatch is used.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(GTItems.TOOL_DATA_STICK.get()));
        // Placed by this player, so owner's wireless balance is what the station charges, as the
        // payment assertions show.
        station.onMachinePlaced(player, ItemStack.f_41583_);
    }

    /** A factory whose target hatch is paired with a paid, active station. */
    public void link() {
        build();
        click(target, false);
        click(source, false);
        // Exactly one V[14] is deposited, and ensurePaid must succeed with it.
        WirelessEnergyManager.addEUToGlobalEnergyMap(owner, BigInteger.valueOf(GTValues.V[14]), null);
        assertTrue(station.ensurePaid());
    }

    /**
     * Applies the sneaking flag to the player, then uses the hatch with the main hand, passing
     * null for the other arguments.
     */
    InteractionResult click(GalaxyConnectionHatch hatch, boolean sneaking) {
        player.m_20260_(sneaking);
        return hatch.onUse(null, hatch.getLevel(), hatch.getPos(), player, InteractionHand.MAIN_HAND, null);
    }

    /**
     * Sets the nether's game time, then posts an END-phase level tick for the nether; the
     * station's payment and field checks in these tests run from this event.
     */
    void tick(long time) {
        nether.setGameTime(time);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, nether));
    }

    /**
     * Pairing goes target first, then source: the first click writes the target onto the stick and
     * the second pairs it. Pairing alone leaves the link inactive until it is paid.
     */
    @Test
    void dataStickPairsTargetWithStationSourceAcrossDimensions() {
        build();
        assertEquals(InteractionResult.SUCCESS, click(target, false));
        assertEquals(InteractionResult.SUCCESS, click(source, false));
        assertEquals(List.of("gtl_enhancedcore.galaxy.target_written", "gtl_enhancedcore.galaxy.paired"), messages);
        assertSame(station, target.sourceStation());
        assertFalse(target.linkActive());

        // Sneak-using the target unpairs it; a stale stick (the target was replaced) is refused.
        click(target, true);
        assertNull(target.sourceStation());
        // A fresh stick records the old target, which is then replaced at the same position. The
        // source refuses the stale record with FAIL and invalid_flash, and the new hatch stays
        // unpaired.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(GTItems.TOOL_DATA_STICK.get()));
        click(target, false);
        GalaxyConnectionHatch replaced = place(overworld, target.getPos(), holder -> new GalaxyConnectionHatch(holder, false));
        assertEquals(InteractionResult.FAIL, click(source, false));
        assertEquals("gtl_enhancedcore.galaxy.invalid_flash", messages.get(messages.size() - 1));
        assertNull(replaced.sourceStation());

        // Two targets in a row: only the latest is kept on the stick and paired.
        GalaxyConnectionHatch other = place(overworld, new BlockPos(5, 70, 5), holder -> new GalaxyConnectionHatch(holder, false));
        // Writing replaced and then other overwrites the stick, so only other gets paired.
        click(replaced, false);
        click(other, false);
        click(source, false);
        assertSame(station, other.sourceStation());
        assertNull(replaced.sourceStation());
        // A source hatch that is switched off no longer resolves.
        source.setWorkingEnabled(false);
        // Disabling the paired source hatch makes sourceStation null, although the pairing itself
        // was made.
        assertNull(other.sourceStation());
    }

    /**
     * The balance is two payments of V[14] plus 5.
     */
    @Test
    void stationPaysItsFieldFromTheOwnersBalanceOnTheLevelTick(@TempDir Path config) {
        ExampleLaunch.start(config);
        build();
        WirelessEnergyManager.addEUToGlobalEnergyMap(owner, BigInteger.valueOf(GTValues.V[14] * 2 + 5), null);
        tick(1);
        assertTrue(station.isFieldActive());
        assertEquals(RecipeLogic.Status.WORKING, station.getRecipeLogic().getStatus());
        assertTrue(station.ensurePaid());
        tick(2);
        // By tick 2 both payments have been drawn, leaving 5. The field started at tick 1, the
        // first tick it became active.
        assertEquals(BigInteger.valueOf(5), WirelessEnergyManager.getUserEU(owner));
        assertEquals(1, station.getFieldStart());
        // At tick 3 the remaining 5 cannot cover another payment, so the field drops, the recipe
        // logic waits and nothing is taken.
        tick(3);
        assertFalse(station.isFieldActive());
        assertEquals(RecipeLogic.Status.WAITING, station.getRecipeLogic().getStatus());
        assertEquals(BigInteger.valueOf(5), WirelessEnergyManager.getUserEU(owner));
        assertEquals("gtl_enhancedcore.galaxy.power_missing", reason());

        // With V[14] + 5 on hand, first the circuit bus is removed and then the source is
        // disabled. Each tick reports the newest missing requirement, and the balance stays V[14]
        // + 5, so no payment is drawn while a requirement fails.
        WirelessEnergyManager.addEUToGlobalEnergyMap(owner, BigInteger.valueOf(GTValues.V[14]), null);
        station.getCapabilitiesProxy().clear();
        tick(4);
        assertEquals("gtl_enhancedcore.galaxy.circuit_missing", reason());
        source.setWorkingEnabled(false);
        tick(5);
        assertEquals("gtl_enhancedcore.galaxy.source_missing", reason());
        assertEquals(BigInteger.valueOf(GTValues.V[14] + 5), WirelessEnergyManager.getUserEU(owner));

        // The astral array count caps at 64; each call returns how many it accepted: 60, then 4 of
        // 10, then 0.
        assertEquals(60, station.increaseAstralArrayCount(60));
        assertEquals(4, station.increaseAstralArrayCount(10));
        assertEquals(0, station.increaseAstralArrayCount(1));
        assertTrue(station.unlockParadoxical());
    }

    /**
     * Before payment the hatch already counts as installed, but threads and batch budget pass
     * through unchanged.
     */
    @Test
    void activeLinkLiftsThreadsAndBatchBudget() {
        build();
        click(target, false);
        click(source, false);
        assertEquals(20, GalaxyLinks.threads(factory, 20));
        assertEquals(100, GalaxyLinks.batchBudget(factory, 100));
        assertTrue(GalaxyLinks.installed(factory));

        // Once paid, threads add 10000 to the base, counting a negative base as 0 (-5 gives
        // 10000). The batch budget adds 80000 and saturates at Long.MAX_VALUE rather than
        // overflowing.
        WirelessEnergyManager.addEUToGlobalEnergyMap(owner, BigInteger.valueOf(GTValues.V[14] * 10), null);
        assertTrue(station.ensurePaid());
        assertEquals(10020, GalaxyLinks.threads(factory, 20));
        assertEquals(10000, GalaxyLinks.threads(factory, -5));
        assertEquals(80100, GalaxyLinks.batchBudget(factory, 100));
        assertEquals(Long.MAX_VALUE, GalaxyLinks.batchBudget(factory, Long.MAX_VALUE - 5));
        // A full 64 astral arrays push threads to Integer.MAX_VALUE and the budget to a fixed
        // large value.
        station.increaseAstralArrayCount(64);
        assertEquals(Integer.MAX_VALUE, GalaxyLinks.threads(factory, 20));
        assertEquals(4611686014132420609L, GalaxyLinks.batchBudget(factory, 100));
        // An unformed factory gets no bonus even though the link is still paid.
        factory.setFormed(false);
        assertEquals(20, GalaxyLinks.threads(factory, 20));
        assertEquals(100, GalaxyLinks.batchBudget(factory, 100));
    }

    /**
     * Returns the key of the last display line, where the station states why its field is not
     * running; the size check keeps the index from failing on an empty list.
     */
    String reason() {
        List<Component> lines = new ArrayList<>();
        station.addDisplayText(lines);
        assertNotEquals(0, lines.size());
        return ((TranslatableContents) lines.get(lines.size() - 1).m_214077_()).m_237508_();
    }
}
