/*
 * Boots the mod once through ExampleLaunch with the fluid, casing and bus it expects already
 * registered, and keeps the machine definitions that launch added in DEFS, keyed by path. Each
 * test then places machines into a fresh Level through place(), or forms a small multiblock
 * through form(). The tests check which classes the factories build, the thread and parallel
 * rules, structure patterns, tooltips, and the extreme reactor's owner-bound EU buffer with its
 * flush and persistence. They also cover the remap of retired registry names, end crystal
 * placement on the resonator, the adaptive maintenance gravity hook, and recipe search on formed
 * machines.
 */
package com.mirarel.enhancedcore.common.machine;

import static org.junit.jupiter.api.Assertions.*;

import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.FluidRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.NotifiableItemStackHandler;
import com.gregtechceu.gtceu.api.machine.trait.NotifiableRecipeHandlerTrait;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.gregtechceu.gtceu.api.recipe.ingredient.FluidIngredient;
import com.gregtechceu.gtceu.api.recipe.ingredient.SizedIngredient;
import com.gregtechceu.gtceu.data.recipe.builder.GTRecipeBuilder;
import com.gtladd.gtladditions.api.machine.logic.GTLAddMultipleRecipesLogic;
import com.gtladd.gtladditions.api.machine.logic.MutableRecipesLogic;
import com.gtladd.gtladditions.api.machine.multiblock.GTLAddWorkableElectricParallelHatchMultipleRecipesMachine;
import com.gtladd.gtladditions.api.machine.mutable.MutableElectricParallelHatchMultiblockMachine;
import com.gtladd.gtladditions.common.data.ParallelData;
import com.hepdd.gtmthings.api.misc.WirelessEnergyManager;
import com.lowdragmc.lowdraglib.utils.BlockInfo;
import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.common.machine.hatch.AdaptiveMaintenanceHatchMachine;
import com.mirarel.enhancedcore.common.machine.hatch.CreativeComputationReceiverHatchMachine;
import com.mirarel.enhancedcore.common.machine.galaxy.GalaxyConnectionHatch;
import com.mirarel.enhancedcore.common.machine.galaxy.GalaxyLinkTest;
import com.mirarel.enhancedcore.common.machine.galaxy.StellarVortexSpaceStationMachine;
import com.mirarel.enhancedcore.common.recipe.ExtremeReactorFuel;
import com.mirarel.enhancedcore.common.recipe.PlusFactoryRecipeLogic;
import com.mirarel.enhancedcore.common.structure.StellarVortexStructure;
import com.mirarel.enhancedcore.mixin.gtlcore.AdaptiveMaintenanceGravityConditionMixin;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ExampleLaunch;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

import org.gtlcore.gtlcore.common.data.GTLRecipeTypes;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class MachMachinesTest {
    /** The definitions of this class's start, by path (other tests may start the mod too). */
    static final Map<String, MachineDefinition> DEFS = new LinkedHashMap<>();
    /**
     * Registered under ExtremeReactorFuel.FLUID_ID before the launch, so the reactor's fuel recipe
     * refers to this very instance, which the fuel test checks with assertSame.
     */
    static final Fluid FUEL = new Fluid();
    /**
     * CASING becomes gtlcore:iridium_casing and BUS gets the IMPORT_ITEMS ability; form() builds
     * shells from both, and the station preview test counts BUS cells.
     */
    static final Block CASING = new Block(BlockBehaviour.Properties.m_284310_()), BUS = new Block(BlockBehaviour.Properties.m_284310_());

    @BeforeAll
    static void start(@TempDir Path config) {
        // GTL Core registers the extreme reactor's fuel fluid before GTCEu asks the add-ons for their recipes,
        // and its iridium casing; GTCEu registers its input bus.
        ForgeRegistries.FLUIDS.register(new ResourceLocation(ExtremeReactorFuel.FLUID_ID), FUEL);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("gtlcore", "iridium_casing"), CASING);
        PartAbility.IMPORT_ITEMS.register(1, BUS);
        // Only the definitions from index before onward came from this launch, so the sublist
        // below skips any already present; keying by path means two ids that share a path keep the
        // later one.
        int before = GTLEnhancedcore.REGISTRATE.getDefinitions().size();
        ExampleLaunch.start(config);
        var all = GTLEnhancedcore.REGISTRATE.getDefinitions();
        all.subList(before, all.size()).forEach(d -> DEFS.put(d.getId().getPath(), d));
    }

    /**
     * A new anonymous Level on each call, so machines placed by different tests never share
     * positions or block entities.
     */
    static Level level() {
        return new Level(false, Level.f_46428_) {};
    }

    /**
     * Looks up the definition by path, builds its block entity at pos with the default block state
     * and puts it in the level. An id missing from DEFS fails with a NullPointerException, and a
     * wrong T surfaces as a ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    static <T extends MetaMachine> T place(String id, Level level, BlockPos pos) {
        MachineDefinition definition = DEFS.get(id);
        var blockEntity = definition.getBlockEntityType().m_155264_(pos, definition.defaultBlockState());
        level.setBlockEntity(blockEntity);
        return (T) ((com.gregtechceu.gtceu.api.machine.IMachineBlockEntity) blockEntity).getMetaMachine();
    }

    /**
     * Each call makes a profile with a random id, so players from different tests never share a
     * wireless balance.
     */
    static Player player(Level level) {
        Player player = new Player(new GameProfile(UUID.randomUUID(), "mach")) {};
        player.m_284535_(level);
        return player;
    }

    @Test
    void startRegistersEveryMachineAndEachFactoryBuildsItsClass() {
        Map<String, Class<?>> expected = new LinkedHashMap<>();
        expected.put("extreme_reactor", ExtremeReactorMachine.class);
        expected.put("hydrothermal_leaching_complex", HydrothermalLeachingComplexMachine.class);
        expected.put("high_flux_breeder_reactor", HighFluxBreederReactorMachine.class);
        expected.put("star_core_stripper", StarCoreStripperMachine.class);
        expected.put("qft", QftMutableMachine.class);
        expected.put("advanced_neutron_activator", AdvancedNeutronActivatorMutableMachine.class);
        expected.put("advanced_sps_crafting", AdvancedSpsCraftingMutableMachine.class);
        expected.put("star_ultimate_material_forge_factory", StarUltimateForgeMutableMachine.class);
        expected.put("wood_distillation", WoodDistillationMutableMachine.class);
        expected.put("end_crystal_resonator", EndCrystalResonatorMachine.class);
        expected.put("plus_factory", PlusFactoryMachine.class);
        expected.put("creative_computation_receiver_hatch", CreativeComputationReceiverHatchMachine.class);
        expected.put("adaptive_maintenance_hatch", AdaptiveMaintenanceHatchMachine.class);
        expected.put("lv_wireless_charger", WirelessChargerMachine.class);
        expected.put("mv_wireless_charger", WirelessChargerMachine.class);
        expected.put("galaxy_connection_source_hatch", GalaxyConnectionHatch.class);
        expected.put("galaxy_connection_target_hatch", GalaxyConnectionHatch.class);
        expected.put("stellar_vortex_space_station", StellarVortexSpaceStationMachine.class);
        Level level = level();
        int x = 0;
        for (var entry : expected.entrySet()) {
            assertTrue(DEFS.containsKey(entry.getKey()), entry.getKey());
            MetaMachine machine = place(entry.getKey(), level, new BlockPos(x++, 0, 0));
            assertEquals(entry.getValue(), machine.getClass(), entry.getKey());
            assertSame(DEFS.get(entry.getKey()), machine.getDefinition());
        }
        // The path strings the add-thread machines carry are their registered ids.
        for (String id : List.of("advanced_neutron_activator", "advanced_sps_crafting",
                "star_ultimate_material_forge_factory", "wood_distillation")) {
            // These four share AddThreadMutableMachine, and each one's machinePath must equal its
            // registry path.
            assertEquals(id, ((AddThreadMutableMachine) place(id, level, new BlockPos(x++, 0, 0))).machinePath());
        }
        assertSame(DEFS.get("large_furnace"), GTLEnhancedcoreMachines.getLargeFurnace());
        assertEquals("electric_furnace", GTLEnhancedcoreMachines.getLargeFurnace().getRecipeTypes()[0].registryName.getPath());
        // Source and target hatches share one class and differ only in isSource.
        assertTrue(((GalaxyConnectionHatch) place("galaxy_connection_source_hatch", level, new BlockPos(x++, 0, 0))).isSource());
        assertFalse(((GalaxyConnectionHatch) place("galaxy_connection_target_hatch", level, new BlockPos(x, 0, 0))).isSource());
    }

    @Test
    void threadCountsFollowEachMachinesRule() {
        Level level = level();
        HydrothermalLeachingComplexMachine leaching = place("hydrothermal_leaching_complex", level, new BlockPos(0, 0, 0));
        // The leaching complex reports 128 threads both from its tier rule and through its logic,
        // with no IV maintenance penalty.
        assertEquals(128, leaching.getThreadsForTier());
        assertEquals(128, ((GTLAddMultipleRecipesLogic) leaching.getRecipeLogic()).getMultipleThreads());
        assertFalse(leaching.ivMaintenancePenalty());

        HighFluxBreederReactorMachine breeder = place("high_flux_breeder_reactor", level, new BlockPos(1, 0, 0));
        breeder.setAdditionalThread(8);
        // The breeder adds its extra threads to a base of 512: 512 + 8 = 520.
        assertEquals(520, ((GTLAddMultipleRecipesLogic) breeder.getRecipeLogic()).getMultipleThreads());
        breeder.setAdditionalThread(-5);
        // A negative extra adds nothing, so the count stays at the base of 512.
        assertEquals(512, ((GTLAddMultipleRecipesLogic) breeder.getRecipeLogic()).getMultipleThreads());
        breeder.setAdditionalThread(Integer.MAX_VALUE);
        // With Integer.MAX_VALUE extra the count stops at Integer.MAX_VALUE instead of overflowing
        // past 512 + MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, ((GTLAddMultipleRecipesLogic) breeder.getRecipeLogic()).getMultipleThreads());

        StarCoreStripperMachine stripper = place("star_core_stripper", level, new BlockPos(2, 0, 0));
        stripper.setAdditionalThread(99);
        var stripperLogic = (GTLAddMultipleRecipesLogic) stripper.getRecipeLogic();
        // The stripper ignores extra threads and stays at 128, with an EU reduction of 256.0 and a
        // duration reduction of 0.25.
        assertEquals(128, stripperLogic.getMultipleThreads());
        assertEquals(256.0, stripperLogic.getEuReduction());
        assertEquals(0.25, stripperLogic.getDurationReduction());

        AdvancedSpsCraftingMutableMachine sps = place("advanced_sps_crafting", level, new BlockPos(3, 0, 0));
        sps.setAdditionalThread(-5);
        sps.setMaxParallel(64);
        // For the SPS, −5 is dropped to the base of 128, while the max parallel of 64 is kept as
        // set.
        assertEquals(128, sps.getRecipeLogic().getMultipleThreads());
        assertEquals(64, sps.getMaxParallel());
        sps.setAdditionalThread(7);
        // 128 + 7 = 135.
        assertEquals(135, sps.getRecipeLogic().getMultipleThreads());
        sps.onStructureFormed();
        // Forming the structure switches on multiple-recipe mode.
        assertTrue(sps.getRecipeLogic().isMultipleRecipeMode());

        StarUltimateForgeMutableMachine forge = place("star_ultimate_material_forge_factory", level, new BlockPos(4, 0, 0));
        forge.setMaxParallel(64);
        // The forge overrides the max parallel that was set: 64 reads back as 50,000.
        assertEquals(50_000, forge.getMaxParallel());

        WoodDistillationMutableMachine wood = place("wood_distillation", level, new BlockPos(5, 0, 0));
        wood.setAdditionalThread(5);
        assertEquals(20, wood.getRecipeLogic().getMultipleThreads());
        wood.setAdditionalThread(-3);
        // Wood distillation has a base of 15: +5 gives 20, and −3 falls back to 15 rather than 12.
        assertEquals(15, wood.getRecipeLogic().getMultipleThreads());

        QftMutableMachine qft = place("qft", level, new BlockPos(6, 0, 0));
        // A QFT starts with 512 extra threads and leaves multiple-recipe mode off until
        // onStructureFormed.
        assertEquals(512, qft.getAdditionalThread());
        assertFalse(qft.getRecipeLogic().isMultipleRecipeMode());
        qft.onStructureFormed();
        assertTrue(qft.getRecipeLogic().isMultipleRecipeMode());
    }

    @Test
    void structurePatternsBuildFromTheirClassesAndFailLoudlyOnMissingBlocks() {
        assertNotNull(((MultiblockMachineDefinition) DEFS.get("hydrothermal_leaching_complex")).getPatternFactory().get());
        // The reactor's casing is registered by no test, so its pattern stops at the first lookup.
        var error = assertThrows(IllegalStateException.class,
                () -> ((MultiblockMachineDefinition) DEFS.get("extreme_reactor")).getPatternFactory().get());
        // The failure message ends with the id of the block it could not find.
        assertTrue(error.getMessage().endsWith("gtlcore:supercritical_turbine_casing"), error.getMessage());
    }

    @Test
    void stationPreviewShowsTheOneSourceHatchAndOneInputHatchThePatternRequires() {
        // The station's pattern needs this casing; without it the preview would throw like the
        // reactor pattern.
        ForgeRegistries.BLOCKS.register(new ResourceLocation("gtlcore:dimensionally_transcendent_casing"), new Block(BlockBehaviour.Properties.m_284310_()));
        Map<Block, Integer> shown = new HashMap<>();
        for (BlockInfo[][] plane : StellarVortexStructure.preview((MultiblockMachineDefinition) DEFS.get("stellar_vortex_space_station"))) {
            for (BlockInfo[] row : plane) {
                // Null cells are empty space; every other cell adds one to the count for its
                // block.
                for (BlockInfo cell : row) if (cell != null) shown.merge(cell.getBlockState().m_60734_(), 1, Integer::sum);
            }
        }
        // The preview holds exactly one source hatch and one BUS cell.
        assertEquals(1, shown.get(DEFS.get("galaxy_connection_source_hatch").getBlock()));
        assertEquals(1, shown.get(BUS));
    }

    @Test
    void hydrothermalTooltipListsThreadsAndRecipeTypes() {
        List<Component> lines = new ArrayList<>();
        DEFS.get("hydrothermal_leaching_complex").getTooltipBuilder().accept(ItemStack.f_41583_, lines);
        // Each line's contents are cast to TranslatableContents, so a literal line would throw
        // ClassCastException.
        List<String> keys = lines.stream().map(line -> ((TranslatableContents) line.m_214077_()).m_237508_()).toList();
        assertEquals(List.of("tooltip.gtl_enhancedcore.hydrothermal_leaching_complex",
                "tooltip.gtl_enhancedcore.hydrothermal_leaching_complex.threads",
                "gtceu.machine.available_recipe_map_2.tooltip"), keys);
        // The threads line takes one argument, the 128 threads the leaching complex reports.
        assertArrayEquals(new Object[] {128}, ((TranslatableContents) lines.get(1).m_214077_()).m_237523_());
    }

    /**
     * The eut set here is what getGenerationEUt shows; the EU actually buffered is the sum of the
     * amounts list passed to handleRecipeInner.
     */
    static GTRecipe euRecipe(long eut) {
        GTRecipe recipe = new GTRecipe(new ResourceLocation("gtceu", "reactor_fuel"));
        recipe.tickOutputs.put(EURecipeCapability.CAP, List.of(new Content(eut, 1, 1, 0, null, null)));
        return recipe;
    }

    /**
     * Returns the first trait that outputs EU; a machine without one ends in
     * NoSuchElementException from orElseThrow.
     */
    @SuppressWarnings("unchecked")
    static NotifiableRecipeHandlerTrait<Long> euOutput(MetaMachine machine) {
        return (NotifiableRecipeHandlerTrait<Long>) machine.getTraits().stream()
                .filter(t -> t instanceof NotifiableRecipeHandlerTrait<?> h && h.getHandlerIO() == IO.OUT
                        && h.getCapability() == EURecipeCapability.CAP)
                .findFirst().orElseThrow();
    }

    @Test
    void extremeReactorBuffersOwnerOutputAndFlushesItOnTheInterval() {
        Level level = level();
        ExtremeReactorMachine reactor = place("extreme_reactor", level, new BlockPos(0, 0, 0));
        Player owner = player(level);
        reactor.onMachinePlaced(owner, ItemStack.f_41583_);
        reactor.onStructureFormed();
        // Two onLoad calls in a row check that loading twice does not pay the owner twice.
        reactor.onLoad();
        reactor.onLoad();
        var output = euOutput(reactor);

        // Simulated handling (true) returns null but buffers nothing.
        assertNull(output.handleRecipeInner(IO.OUT, euRecipe(500), List.of(5L, 7L), null, true));
        assertEquals(BigInteger.ZERO, reactor.getPendingEU());
        assertNull(output.handleRecipeInner(IO.OUT, euRecipe(500), List.of(5L, 7L), null, false));
        // The real call adds the amounts, 5 + 7 = 12, to the pending EU while ignoring the
        // recipe's 500.
        assertEquals(BigInteger.valueOf(12), reactor.getPendingEU());
        reactor.getRecipeLogic().setStatus(RecipeLogic.Status.WORKING);
        // While WORKING, the shown rate is the recipe's 500 EU/t.
        assertEquals(500, reactor.getGenerationEUt());

        level.setGameTime(19);
        reactor.serverTick();
        // Tick 19 keeps the buffer.
        assertEquals(BigInteger.valueOf(12), reactor.getPendingEU());
        level.setGameTime(20);
        reactor.serverTick();
        // Tick 20 empties it into the owner's wireless balance.
        assertEquals(BigInteger.ZERO, reactor.getPendingEU());
        // Two onLoad calls keep one subscription, so the owner is paid once.
        assertEquals(BigInteger.valueOf(12), WirelessEnergyManager.getUserEU(owner.m_20148_()));

        // Once stopped, the shown rate drops and an unloaded reactor no longer flushes.
        reactor.getRecipeLogic().setStatus(RecipeLogic.Status.IDLE);
        reactor.serverTick();
        reactor.getRecipeLogic().setStatus(RecipeLogic.Status.WORKING);
        // The tick spent IDLE cleared the shown rate, and it stays 0 after WORKING returns until
        // another recipe output arrives.
        assertEquals(0, reactor.getGenerationEUt());
        output.handleRecipeInner(IO.OUT, euRecipe(500), List.of(3L), null, false);
        reactor.onUnload();
        level.setGameTime(40);
        reactor.serverTick();
        // The 3 EU buffered before onUnload stay pending through tick 40.
        assertEquals(BigInteger.valueOf(3), reactor.getPendingEU());
    }

    @Test
    void extremeReactorRefusesOutputWithoutOwnerOrWithNegativeAmounts() {
        Level level = level();
        ExtremeReactorMachine unbound = place("extreme_reactor", level, new BlockPos(0, 0, 0));
        unbound.onStructureFormed();
        List<Long> left = List.of(5L);
        // With no owner set by onMachinePlaced, the very list passed in comes back, meaning
        // nothing was taken, and the pending EU stays zero.
        assertSame(left, euOutput(unbound).handleRecipeInner(IO.OUT, euRecipe(5), left, null, false));
        assertEquals(BigInteger.ZERO, unbound.getPendingEU());

        ExtremeReactorMachine owned = place("extreme_reactor", level, new BlockPos(1, 0, 0));
        owned.onMachinePlaced(player(level), ItemStack.f_41583_);
        List<Long> negative = List.of(1L, -1L);
        // Unformed: the recipe logic is unavailable, so nothing is taken.
        assertSame(left, euOutput(owned).handleRecipeInner(IO.OUT, euRecipe(5), left, null, false));
        owned.onStructureFormed();
        // One negative amount refuses the whole list, so even the positive 1 is not buffered.
        assertSame(negative, euOutput(owned).handleRecipeInner(IO.OUT, euRecipe(5), negative, null, false));
        assertEquals(BigInteger.ZERO, owned.getPendingEU());
    }

    @Test
    void reactorPendingEnergySurvivesSaveAndLoad() {
        Level level = level();
        ExtremeReactorMachine reactor = place("extreme_reactor", level, new BlockPos(0, 0, 0));
        reactor.onMachinePlaced(player(level), ItemStack.f_41583_);
        reactor.onStructureFormed();
        // Two Long.MAX_VALUE amounts sum to 2 × (2^63 − 1) = 18,446,744,073,709,551,614, past any
        // long, which is why pending EU is a BigInteger.
        euOutput(reactor).handleRecipeInner(IO.OUT, euRecipe(1), List.of(Long.MAX_VALUE, Long.MAX_VALUE), null, false);
        CompoundTag tag = new CompoundTag();
        reactor.saveCustomPersistedData(tag, false);
        ExtremeReactorMachine loaded = place("extreme_reactor", level, new BlockPos(1, 0, 0));
        // Loading the tag into a second reactor gives back exactly MAX_VALUE shifted left by one.
        loaded.loadCustomPersistedData(tag);
        assertEquals(BigInteger.valueOf(Long.MAX_VALUE).shiftLeft(1), loaded.getPendingEU());
        CompoundTag broken = new CompoundTag();
        broken.m_128359_("extremeReactorPendingEU", "-5");
        // A negative amount under the pending key is rejected with IllegalArgumentException
        // instead of being loaded.
        assertThrows(IllegalArgumentException.class, () -> loaded.loadCustomPersistedData(broken));
    }

    @Test
    void missingMappingsOfTheRetiredFactoryGoToTheFactoryDefinition() throws Exception {
        var factory = DEFS.get("plus_factory");
        MissingMappingsEvent event = new MissingMappingsEvent();
        // The item, block and block-entity entries for integrated_universal_factory in this mod's
        // namespace are all redirected to plus_factory's counterparts.
        var item = event.add(Registries.ITEM, new ResourceLocation("gtl_enhancedcore", "integrated_universal_factory"));
        var block = event.add(Registries.BLOCK, new ResourceLocation("gtl_enhancedcore", "integrated_universal_factory"));
        var type = event.add(Registries.BLOCK_ENTITY_TYPE, new ResourceLocation("gtl_enhancedcore", "integrated_universal_factory"));
        // A different path in the same namespace, or the same path in another namespace, gets no
        // target.
        var other = event.add(Registries.ITEM, new ResourceLocation("gtl_enhancedcore", "integrated_other_factory"));
        var foreign = event.add(Registries.BLOCK, new ResourceLocation("gtceu", "integrated_universal_factory"));
        MinecraftForge.EVENT_BUS.post(event);
        assertSame(factory.getItem(), item.getTarget());
        assertSame(factory.getBlock(), block.getTarget());
        assertSame(factory.getBlockEntityType(), type.getTarget());
        assertNull(other.getTarget());
        assertNull(foreign.getTarget());
        PlusFactoryMachine machine = place("plus_factory", level(), new BlockPos(0, 0, 0));
        assertInstanceOf(PlusFactoryRecipeLogic.class, machine.getRecipeLogic());
        // A search that started nothing marks the logic for another try on the next tick.
        var dirty = RecipeLogic.class.getDeclaredField("recipeDirty");
        dirty.setAccessible(true);
        // The machine is unformed and no recipe is set up for it, so the search starts nothing.
        machine.getRecipeLogic().findAndHandleRecipe();
        assertTrue(dirty.getBoolean(machine.getRecipeLogic()));
    }

    /**
     * The posted event is returned so callers can read whether a handler cancelled it and with
     * what result.
     */
    static PlayerInteractEvent.RightClickBlock click(Player player, ItemStack stack, BlockPos pos, Direction face) {
        var event = new PlayerInteractEvent.RightClickBlock(player, stack, pos, face);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    static List<EndCrystal> crystals(Level level, BlockPos pos) {
        // Collects the EndCrystal entities inside pos's one-block box that pass m_6084_.
        return level.m_6443_(EndCrystal.class, new AABB(pos), EndCrystal::m_6084_);
    }

    @Test
    void resonatorTopTakesOneEndCrystalAndOtherClicksPassThrough() {
        Level level = level();
        BlockPos controller = new BlockPos(0, 64, 0);
        place("end_crystal_resonator", level, controller);
        Player player = player(level);
        ItemStack stack = new ItemStack(Items.END_CRYSTAL, 3);

        var side = click(player, stack, controller, Direction.NORTH);
        // A side click is left alone and spawns no crystal.
        assertFalse(side.isCanceled());
        assertTrue(crystals(level, controller.above()).isEmpty());

        var top = click(player, stack, controller, Direction.UP);
        assertTrue(top.isCanceled());
        assertEquals(InteractionResult.SUCCESS, top.getCancellationResult());
        List<EndCrystal> spawned = crystals(level, controller.above());
        assertEquals(1, spawned.size());
        // The crystal sits one block above the controller, at y 65 and x 0.5, and m_31065_ is
        // false for it.
        assertEquals(64.0 + 1, spawned.get(0).m_20186_());
        assertEquals(0.5, spawned.get(0).m_20185_());
        assertFalse(spawned.get(0).m_31065_());
        // One crystal is used: 3 → 2.
        assertEquals(2, stack.m_41613_());

        // A live crystal already there: nothing happens and the click goes on.
        var again = click(player, stack, controller, Direction.UP);
        assertFalse(again.isCanceled());
        assertEquals(1, crystals(level, controller.above()).size());
        assertEquals(2, stack.m_41613_());

        // A player with instabuild keeps the item; a machine that is not a resonator is ignored.
        BlockPos second = new BlockPos(5, 64, 0);
        place("end_crystal_resonator", level, second);
        player.getAbilities().instabuild = true;
        // With instabuild the click still succeeds on a fresh resonator, but the stack stays at 2.
        assertTrue(click(player, stack, second, Direction.UP).isCanceled());
        assertEquals(2, stack.m_41613_());
        BlockPos factory = new BlockPos(9, 64, 0);
        place("plus_factory", level, factory);
        // Any controller other than a resonator passes the click through and gets no crystal.
        assertFalse(click(player, stack, factory, Direction.UP).isCanceled());
        assertTrue(crystals(level, factory.above()).isEmpty());
    }

    @Test
    void adaptiveMaintenanceHatchLetsGravityConditionsPass() throws Exception {
        Level level = level();
        // The resonator serves only as a controller whose parts list can receive the hatch.
        MultiblockControllerMachine controller = place("end_crystal_resonator", level, new BlockPos(0, 0, 0));
        RecipeLogic logic = ((EndCrystalResonatorMachine) controller).getRecipeLogic();
        GTRecipe recipe = new GTRecipe(new ResourceLocation("gtceu", "zero_gravity"));
        Method hook = AdaptiveMaintenanceGravityConditionMixin.class.getDeclaredMethod("enhanced$satisfyAnyGravity",
                GTRecipe.class, RecipeLogic.class, CallbackInfoReturnable.class);
        // The hook is private in the mixin, so it is called by reflection on an anonymous
        // instance.
        hook.setAccessible(true);
        var mixin = new AdaptiveMaintenanceGravityConditionMixin() {};

        var without = new CallbackInfoReturnable<Boolean>("test", true);
        hook.invoke(mixin, recipe, logic, without);
        // Without the hatch the callback is left uncancelled, so the condition's own check
        // decides.
        assertFalse(without.isCancelled());

        controller.getParts().add(place("adaptive_maintenance_hatch", level, new BlockPos(1, 0, 0)));
        var with = new CallbackInfoReturnable<Boolean>("test", true);
        hook.invoke(mixin, recipe, logic, with);
        assertTrue(with.isCancelled());
        // Once the hatch is among the controller's parts, the hook cancels with true and the
        // gravity condition passes.
        assertTrue(with.getReturnValue());
    }

    /**
     * Places the machine's controller in its shell of iridium casing with an input bus in one cell, forms it,
     * and gives it the bus's slots holding these stacks, as the formed bus would.
     */
    static <T extends WorkableMultiblockMachine> T form(String id, ItemStack... held) {
        Level level = level();
        BlockPos origin = new BlockPos(0, 64, 0);
        // The controller's block goes into the level before its machine is placed, so the pattern
        // check finds it at origin.
        level.m_7731_(origin, DEFS.get(id).defaultBlockState(), 3);
        T machine = place(id, level, origin);
        // Fills the 3 × 3 × 3 block with x and y in −1..1 and z in 0..2, leaving out only the
        // controller cell and the one at z = 1 behind it: 25 blocks in all. The three cells with x
        // = 1 and z = 1 (y = −1, 0, 1) get BUS and the other 22 get CASING.
        for (int x = -1; x <= 1; x++) for (int y = -1; y <= 1; y++) for (int z = 0; z <= 2; z++) {
            if (x != 0 || y != 0 || z == 2) level.m_7731_(origin.m_7918_(x, y, z), (x == 1 && z == 1 ? BUS : CASING).m_49966_(), 3);
        }
        // A failed pattern check stops the test here, naming the id.
        assertTrue(machine.checkPatternWithLock(), id);
        machine.onStructureFormed();
        // One slot per held stack; putting it into the proxy as the IN item handler replaces
        // anything there, so recipe search sees only these stacks.
        var bus = new NotifiableItemStackHandler(machine, held.length, IO.IN);
        for (int slot = 0; slot < held.length; slot++) bus.setStackInSlot(slot, held[slot]);
        machine.getCapabilitiesProxy().put(IO.IN, ItemRecipeCapability.CAP, List.of(bus));
        return machine;
    }

    /** A recipe of that type that takes one of the item. */
    static GTRecipe recipe(GTRecipeType type, String id, Item input) {
        // save hands over the finished recipe through the callback; made.get(0) assumes it was
        // called before save returned.
        List<GTRecipe> made = new ArrayList<>();
        type.recipeBuilder(new ResourceLocation("gtceu", id)).inputItems(new ItemStack(input)).duration(20)
                .save(done -> made.add(((GTRecipeBuilder.FinishedRecipe) done).recipe()));
        // Adding the recipe to the type's lookup is what lets formed machines find it.
        type.getLookup().addRecipe(made.get(0));
        return made.get(0);
    }

    @Test
    void formedWoodDistillationSpreadsItsBudgetOverTheRecipesItsBusHoldsInIdOrder() throws Exception {
        Item oak = new Item(new Item.Properties()), birch = new Item(new Item.Properties());
        GTRecipe second = recipe(GTLRecipeTypes.WOOD_DISTILLATION_RECIPES, "wood_distillation/birch", birch);
        // The acacia id takes the oak item, and it sorts before birch by id even though it is
        // registered second, so it is first.
        GTRecipe first = recipe(GTLRecipeTypes.WOOD_DISTILLATION_RECIPES, "wood_distillation/acacia", oak);
        WoodDistillationMutableMachine wood = form("wood_distillation", new ItemStack(oak, 10), new ItemStack(birch, 10));
        Method calculate = MutableRecipesLogic.class.getDeclaredMethod("calculateParallels");
        calculate.setAccessible(true);
        // calculateParallels is private, so it is reached by reflection, and calling it already
        // removes the inputs from the bus.
        ParallelData data = (ParallelData) calculate.invoke(wood.getRecipeLogic());
        // 15 threads of parallel 1: one run each, then the first by id takes all its 9 logs left, the second the rest.
        assertEquals(List.of(first, second, first, second), data.recipeList());
        assertArrayEquals(new long[] {1, 1, 9, 4}, data.parallels());
        // The third entry, the acacia run of 9 parallels, asks for 9 logs.
        assertEquals(9, ((SizedIngredient) data.multipliedRecipes().get(2).inputs.get(ItemRecipeCapability.CAP).get(0).content).getAmount());
        var bus = (NotifiableItemStackHandler) wood.getCapabilitiesProxy().get(IO.IN, ItemRecipeCapability.CAP).get(0);
        assertEquals(List.of(birch), bus.getContents().stream().map(stack -> ((ItemStack) stack).m_41720_()).toList());
        // Oak used 1 + 9 = 10, all of it; birch used 1 + 4 = 5, leaving 5 birch as the only stack
        // in the bus.
        assertEquals(5, bus.getTotalContentAmount());
    }

    @Test
    void formedQftFindsTheRecipeWhoseInputsItsBusHolds() throws Exception {
        Item matter = new Item(new Item.Properties());
        GTRecipe held = recipe(GTLRecipeTypes.QFT_RECIPES, "qft/held", matter);
        // This second recipe needs an item the bus never holds, so it must not be found.
        recipe(GTLRecipeTypes.QFT_RECIPES, "qft/missing", new Item(new Item.Properties()));
        QftMutableMachine qft = form("qft", new ItemStack(matter, 2));
        Method lookup = MutableRecipesLogic.class.getDeclaredMethod("lookupRecipeSet");
        lookup.setAccessible(true);
        // lookupRecipeSet is private and reached by reflection; only the recipe whose input sits
        // in the bus comes back.
        assertEquals(Set.of(held), lookup.invoke(qft.getRecipeLogic()));
    }

    @Test
    void extremeReactorFuelRecipeBurnsTheFuelForTheEuSentToTheOwner() {
        Level level = level();
        ExtremeReactorMachine reactor = place("extreme_reactor", level, new BlockPos(0, 0, 0));
        reactor.onMachinePlaced(player(level), ItemStack.f_41583_);
        reactor.onStructureFormed();
        // Takes the first recipe the lookup offers with an accept-all filter, assuming it is the
        // fuel recipe.
        GTRecipe recipe = reactor.getRecipeType().getLookup().getRecipeIterator(reactor, r -> true).next();
        FluidIngredient input = (FluidIngredient) recipe.inputs.get(FluidRecipeCapability.CAP).get(0).content;
        assertSame(FUEL, input.getStacks()[0].getFluid());
        assertEquals(1, input.getAmount());
        assertEquals(200, recipe.duration);
        List<Long> eu = recipe.tickOutputs.get(EURecipeCapability.CAP).stream().map(c -> (Long) c.content).toList();
        // Running the recipe's own EU outputs buffers 500,000,000,000,000 EU for the owner.
        assertNull(euOutput(reactor).handleRecipeInner(IO.OUT, recipe, eu, null, false));
        assertEquals(BigInteger.valueOf(500_000_000_000_000L), reactor.getPendingEU());
    }

    @Test
    void linkedHydrothermalComplexGetsTheLiftedThreadCount() {
        var link = new GalaxyLinkTest();
        // link() builds a linked galaxy factory whose parts are then lent to a leaching complex.
        link.link();
        HydrothermalLeachingComplexMachine leaching = place("hydrothermal_leaching_complex", level(), new BlockPos(0, 0, 0));
        leaching.getParts().addAll(link.factory.getParts());
        leaching.setFormed(true);
        // With those parts and the complex marked formed, its 128 base threads rise by 10,000 to
        // 10,128.
        assertEquals(10_128, ((GTLAddMultipleRecipesLogic) leaching.getRecipeLogic()).getMultipleThreads());
    }
}
