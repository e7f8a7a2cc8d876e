/*
 * Covers terminal dismantling spread over server ticks, together with its configuration. The first
 * test reads a limit of 2 removals per tick from a properties file, forms a 3×3×2 casing cube
 * around a controller, submits a dismantle twice, and ticks until done while counting removed
 * casings. The second test checks that an invalid config edit is rejected with a single warning
 * while the last valid values stay in force. The third walks a dismantle cursor and a layout
 * planner by hand.
 */
package com.mirarel.enhancedcore.common.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gregtechceu.gtceu.api.block.MetaMachineBlock;
import com.gregtechceu.gtceu.api.blockentity.MetaMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.pattern.FactoryBlockPattern;
import com.gregtechceu.gtceu.api.pattern.Predicates;
import com.mirarel.enhancedcore.common.config.TerminalDismantleConfig;
import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ExampleLaunch;

import org.gtlcore.gtlcore.api.pattern.AdvancedBlockPattern;
import org.gtlcore.gtlcore.common.item.UltimateTerminalBehavior;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DisTerminalDismantleTest {

    @Test
    void dismantleRunsOverTicksWithinTheRemovalLimit(@TempDir Path config) throws Exception {
        ExampleLaunch.start(config);
        Files.createDirectories(config.resolve("GTL-Enhancedcore"));
        // The file is written before ServerStartingEvent is posted: at most 2 removals per tick
        // within a 20 ms budget.
        Files.writeString(config.resolve("GTL-Enhancedcore/terminal_dismantle.properties"), "maxRemovalsPerTick=2\nbudgetMilliseconds=20\n");
        var server = new MinecraftServer();
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));

        var level = new ServerLevel(server, Level.f_46428_);
        level.m_7726_().load(0, 0);
        level.m_7726_().load(0, -1);
        var casing = new Block(BlockBehaviour.Properties.m_284310_());
        var definition = new MultiblockMachineDefinition(new ResourceLocation("test", "cube"));
        var controllerBlock = new MetaMachineBlock(BlockBehaviour.Properties.m_284310_(), definition);
        definition.setMachineSupplier(MultiblockControllerMachine::new);
        // Two aisles of three rows each; C is the controller in the centre of the first aisle and
        // X is casing everywhere else.
        var built = FactoryBlockPattern.start()
                .aisle("XXX", "XCX", "XXX").aisle("XXX", "XXX", "XXX")
                .where('C', Predicates.controller(Predicates.blocks(controllerBlock)))
                .where('X', Predicates.blocks(casing)).build();
        // The built pattern is rebuilt as an AdvancedBlockPattern from its matches, direction,
        // repetitions and center offset. The definition returns this same instance, so formation
        // and the placement loop below use one pattern.
        var pattern = new AdvancedBlockPattern(built.gtlEnhancedcore$getBlockMatches(), built.structureDir,
                built.aisleRepetitions, built.enhanced$getCenterOffset());
        definition.setPatternFactory(() -> pattern);

        var origin = new BlockPos(8, 64, 8);
        var entity = new MetaMachineBlockEntity(null, origin, controllerBlock.m_49966_());
        level.m_7731_(origin, controllerBlock.m_49966_(), 3);
        level.setBlockEntity(entity);
        var controller = (MultiblockControllerMachine) entity.getMetaMachine();
        List<BlockPos> casings = new ArrayList<>();
        // Each cell is offset relative to the controller's facing, with x and y centred on it (x -
        // 1, y - 1) and z as the aisle index. Skipping the controller's own cell leaves 3·3·2 − 1
        // = 17 casings.
        for (int z = 0; z < 2; z++) for (int y = 0; y < 3; y++) for (int x = 0; x < 3; x++) {
            var pos = pattern.enhancedcore$offset(x - 1, y - 1, z, controller.getFrontFacing(), controller.getUpwardsFacing(), false).m_121955_(origin);
            if (pos.equals(origin)) continue;
            level.m_7731_(pos, casing.m_49966_(), 3);
            casings.add(pos);
        }
        // The pattern has to match the placed blocks, and the formed hook runs, before a dismantle
        // is submitted.
        assertTrue(controller.checkPatternWithLock());
        controller.onStructureFormed();

        var player = new ServerPlayer(server, new GameProfile(UUID.randomUUID(), "builder"));
        player.m_284535_(level);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(casing));
        var setting = new UltimateTerminalBehavior.AutoBuildSetting();
        // A second submit while the first is still pending is answered with the busy message
        // instead of a second task.
        TerminalDismantleTasks.submit(pattern, controller, player, setting);
        TerminalDismantleTasks.submit(pattern, controller, player, setting);
        assertEquals(List.of("gtl_enhancedcore.terminal.dismantle.queued", "gtl_enhancedcore.terminal.dismantle.busy"),
                player.shownMessages.stream().map(message -> ((TranslatableContents) message.m_214077_()).m_237508_()).toList());

        int left = casings.size();
        // Runs up to 400 ticks and stops once the player's task is no longer busy; the drop in
        // casing count per tick must never exceed the configured 2.
        for (int tick = 0; tick < 400 && TerminalDismantleTasks.busy(player); tick++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            int now = (int) casings.stream().filter(pos -> level.m_8055_(pos).m_60713_(casing)).count();
            assertTrue(left - now <= 2, "removed " + (left - now) + " in one tick");
            left = now;
        }
        // Afterwards all 17 casings are gone and the controller block remains. The player's
        // inventory totals 17 items, one per removed casing.
        assertEquals(0, left);
        assertTrue(level.m_8055_(origin).m_60713_(controllerBlock));
        assertEquals(casings.size(), player.m_150109_().items.stream().mapToInt(ItemStack::m_41613_).sum());
        assertEquals("gtl_enhancedcore.terminal.dismantle.done",
                ((TranslatableContents) player.shownMessages.get(player.shownMessages.size() - 1).m_214077_()).m_237508_());
    }

    @Test
    void badEditKeepsLastValidSettingsAndWarnsOnce(@TempDir Path config) throws Exception {
        var file = config.resolve(TerminalDismantleConfig.FILE);
        // The leading byte order mark is tolerated, so the first poll reads 7.
        Files.writeString(file, "\uFEFFmaxRemovalsPerTick=7\n");
        List<String> warnings = new ArrayList<>();
        var loader = new TerminalDismantleConfig.Loader(file, warnings::add);
        assertEquals(7, loader.poll(100).maxRemovalsPerTick());
        // The spaces around = are accepted, but 5000 is outside 1..4096. The polls at 110, 120 and
        // 140 keep 7, and the warning is raised once, not on every poll.
        Files.writeString(file, "maxRemovalsPerTick = 5000\n");
        assertEquals(7, loader.poll(110).maxRemovalsPerTick());
        assertEquals(7, loader.poll(120).maxRemovalsPerTick());
        assertEquals(7, loader.poll(140).maxRemovalsPerTick());
        assertEquals(1, warnings.size());
        assertTrue(warnings.get(0).endsWith("maxRemovalsPerTick: expected 1..4096, got 5000"), warnings.get(0));
    }

    @Test
    void cursorAndPlannerWalkTheLayout() {
        // With these arguments the cursor visits six cells before reporting done.
        var cursor = new DismantleCursor(2, 1, new int[] {2, 0, 1}, 0);
        int cells = 0;
        for (; !cursor.done(); cursor.advance()) cells++;
        assertEquals(6, cells);
        // The planner asks for one slice at a time. Supplying a score of 5 for the slice it needs
        // lets it finish with that score and a minimum z of 0.
        var planner = new DismantleLayoutPlanner(new int[][] {{1, 1}}, 0, false);
        planner.advance();
        assertEquals(new DismantleLayoutPlanner.Slice(0, 0, false), planner.needed());
        planner.supply(planner.needed(), 5);
        while (planner.result() == null) planner.advance();
        assertEquals(5, planner.result().score());
        assertEquals(0, planner.result().minZ());
    }
}
