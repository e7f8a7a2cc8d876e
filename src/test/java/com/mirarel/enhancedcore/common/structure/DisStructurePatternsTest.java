/*
 * Tests structure pattern sources and rewrites: pattern builders and a gzip pattern resource,
 * NativeStructureHollowing, NativeIsolationPatterns with SpaceElevatorMaintenance, the
 * RetiredLightHunter pattern and lamp stacks from LampPlacement. cube() builds a 3×3×3
 * BlockPattern in which every cell is the same predicate, so the rewrite tests can tell a replaced
 * cell from an untouched one by identity. They also check that each rewrite returns a changed copy
 * while the pattern passed in keeps its own predicates.
 */
package com.mirarel.enhancedcore.common.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.MultiblockState;
import com.gregtechceu.gtceu.api.pattern.Predicates;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;
import com.gregtechceu.gtceu.api.pattern.util.RelativeDirection;
import com.gregtechceu.gtceu.common.block.LampBlock;
import com.mirarel.enhancedcore.common.data.machines.multiblock.BxjljzStructure.BxjljzStructure;
import com.mirarel.enhancedcore.common.data.machines.multiblock.PlasmaMachineToolStructure.PlasmaMachineToolStructure;
import com.mirarel.enhancedcore.common.item.LampConfiguration;
import com.mirarel.enhancedcore.integration.terminal.LampPlacement;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.junit.jupiter.api.Test;

class DisStructurePatternsTest {

    /**
     * A new Block with default properties on each call, so tests can tell blocks apart and
     * register them for abilities separately.
     */
    private static Block block() {
        return new Block(BlockBehaviour.Properties.m_284310_());
    }

    private static BlockPattern cube(TraceabilityPredicate cell) {
        var cells = new TraceabilityPredicate[3][3][3];
        // All 27 cells share one predicate instance, which the assertSame checks below rely on.
        for (var slice : cells) for (var row : slice) java.util.Arrays.fill(row, cell);
        var directions = new RelativeDirection[] {RelativeDirection.RIGHT, RelativeDirection.UP, RelativeDirection.BACK};
        return new BlockPattern(cells, directions, new int[][] {{1, 1}, {1, 1}, {1, 1}}, new int[] {1, 1, 0, 0, 0});
    }

    @Test
    void everyStructureBuildsFromItsResource() {
        var controller = Predicates.controller(Predicates.blocks(block()));
        for (var builder : List.of(BxjljzStructure.create(), PlasmaMachineToolStructure.create())) {
            // Each builder builds once its controller symbol C is bound, with one aisleRepetitions
            // entry.
            assertEquals(1, builder.where('C', controller).build().aisleRepetitions.length);
        }
        int[] counts = new int[2];
        // Reads the gzip pattern resource one aisle at a time; counts[0] tallies aisles and
        // counts[1] the C cells across every row.
        StructurePatterns.data("/data/gtl_enhancedcore/structures/stellar_vortex_space_station.pattern.gz").forEachAisle(rows -> {
            counts[0]++;
            assertEquals(216, rows.length);
            for (String row : rows) {
                assertEquals(199, row.length());
                counts[1] += row.chars().filter(c -> c == 'C').count();
            }
        });
        assertEquals(199, counts[0]);
        // 199 aisles of 216 rows of 199 characters, with exactly one controller cell in the whole
        // structure.
        assertEquals(1, counts[1]);
    }

    @Test
    void hollowingReplacesOnlyTheEnclosedCell() {
        var stone = Predicates.blocks(block());
        var original = cube(stone);
        // Only the centre of the solid cube is enclosed on every side, and only it becomes an
        // any-cell in the returned copy, which records one removed cell for this id.
        var hollow = NativeStructureHollowing.optimize(new ResourceLocation("gtceu", "cube"), original);
        var cells = hollow.gtlEnhancedcore$getBlockMatches();
        for (int z = 0; z < 3; z++) for (int y = 0; y < 3; y++) for (int x = 0; x < 3; x++) {
            boolean centre = x == 1 && y == 1 && z == 1;
            assertEquals(centre, cells[z][y][x].isAny());
            assertSame(stone, original.gtlEnhancedcore$getBlockMatches()[z][y][x]);
        }
        assertEquals(1, NativeStructureHollowing.removedCellsByMachine().get(new ResourceLocation("gtceu", "cube")));
        var glass = cube(Predicates.blocks(new Block(BlockBehaviour.Properties.m_284310_().m_60955_())));
        // The glass cube comes back as the same object, and so does a pattern under the
        // gtl_enhancedcore namespace, so neither is hollowed.
        assertSame(glass, NativeStructureHollowing.optimize(new ResourceLocation("gtceu", "glass"), glass));
        var own = cube(stone);
        assertSame(own, NativeStructureHollowing.optimize(new ResourceLocation("gtl_enhancedcore", "cube"), own));
    }

    @Test
    void isolationNarrowsHatchCellsOfACopy() {
        var energy = block();
        var maintenance = block();
        PartAbility.INPUT_ENERGY.register(1, energy);
        PartAbility.MAINTENANCE.register(1, maintenance);
        // A cell that accepts a plain block or any INPUT_ENERGY part, holding two simple
        // predicates.
        var cell = Predicates.blocks(block()).or(Predicates.abilities(PartAbility.INPUT_ENERGY));
        var original = cube(cell);
        // restrict returns a copy; cells that were the same predicate share one narrowed
        // predicate, as the two corners show, while the original keeps its two-part cell.
        var restricted = NativeIsolationPatterns.restrict(new ResourceLocation("gtlcore", "cube"), original);
        var narrowed = restricted.gtlEnhancedcore$getBlockMatches()[0][0][0];
        assertSame(narrowed, restricted.gtlEnhancedcore$getBlockMatches()[2][2][2]);
        assertEquals(2, cell.common.size());
        assertSame(cell, original.gtlEnhancedcore$getBlockMatches()[0][0][0]);
        Set<Block> candidates = new HashSet<>();
        // Gathers every block the narrowed cell accepts from its common and limited parts: the
        // energy part is gone and the maintenance part is offered.
        for (var simple : narrowed.common) for (var info : simple.candidates.get()) candidates.add(info.getBlockState().m_60734_());
        for (var simple : narrowed.limited) for (var info : simple.candidates.get()) candidates.add(info.getBlockState().m_60734_());
        assertFalse(candidates.contains(energy));
        assertTrue(candidates.contains(maintenance));

        var elevator = new ResourceLocation("gtlcore", "space_elevator");
        assertTrue(SpaceElevatorMaintenance.matches(elevator));
        var withMaintenance = cube(narrowed);
        // forbidden leaves one simple predicate at the centre of its result while the pattern
        // passed in keeps the narrowed one.
        var forbidden = SpaceElevatorMaintenance.forbidden(withMaintenance).gtlEnhancedcore$getBlockMatches()[1][1][1];
        assertEquals(1, forbidden.common.size() + forbidden.limited.size());
        assertSame(narrowed, withMaintenance.gtlEnhancedcore$getBlockMatches()[1][1][1]);
    }

    @Test
    void retiredLightHunterNeverForms() {
        // mk4 and the light hunter station are retired; mk5 is not.
        assertTrue(RetiredLightHunter.contains(new ResourceLocation("gtladditions", "nexus_satellite_factory_mk4")));
        assertFalse(RetiredLightHunter.contains(new ResourceLocation("gtladditions", "nexus_satellite_factory_mk5")));
        var id = new ResourceLocation("gtladditions", "light_hunter_space_station");
        assertTrue(RetiredLightHunter.contains(id));
        var controller = block();
        var definition = new MultiblockMachineDefinition(id);
        definition.setBlockSupplier(() -> controller);
        var pattern = RetiredLightHunter.pattern(definition);
        var level = new ServerLevel(new MinecraftServer(), Level.f_46428_);
        var origin = new BlockPos(0, 64, 0);
        level.m_7731_(origin, controller.m_49966_(), 3);
        // Surrounds the controller with a fresh block on all six sides; the pattern still does not
        // match, so the retired machine never forms.
        for (Direction side : Direction.values()) level.m_7731_(origin.m_121955_(new BlockPos(side.m_122429_(), side.m_122430_(), side.m_122431_())), block().m_49966_(), 3);
        assertFalse(pattern.checkPatternAt(new MultiblockState(level, origin), origin, Direction.NORTH, Direction.NORTH, false, false));
    }

    @Test
    void lampStackCarriesTheStateFlags() {
        var lamp = new LampBlock(BlockBehaviour.Properties.m_284310_());
        Set<String> subtypes = new HashSet<>();
        for (int index = 0; index < 8; index++) {
            // Bit 0 of the index sets INVERTED, bit 1 BLOOM and bit 2 LIGHT; index 5, for example,
            // is inverted and lit without bloom, and its returned stack must carry the same tag as
            // lamp.getStackFromIndex(5).
            var state = lamp.m_49966_().m_61124_(LampBlock.INVERTED, (index & 1) != 0)
                    .m_61124_(LampBlock.BLOOM, (index & 2) != 0).m_61124_(LampBlock.LIGHT, (index & 4) != 0);
            var stack = LampPlacement.returnedStack(state);
            assertEquals(lamp.getStackFromIndex(index).m_41783_(), stack.m_41783_());
            subtypes.add(LampConfiguration.subtype(stack));
        }
        assertEquals(8, subtypes.size());
        // The first candidate of the inverted structure lamp is an inverted block state whose item
        // form has TAG_INVERTED set true.
        var inverted = LampPlacement.invertedStructureLamp(lamp).common.get(0).candidates.get()[0];
        assertTrue(inverted.getBlockState().m_61143_(LampBlock.INVERTED));
        assertEquals(Boolean.TRUE, inverted.getItemStackForm().m_41783_().m_128471_(LampBlock.TAG_INVERTED));
    }
}
