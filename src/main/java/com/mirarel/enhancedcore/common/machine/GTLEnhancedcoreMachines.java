/*
 * Registers the mod's own machines through GTLEnhancedcore.REGISTRATE. init runs once from the mod
 * constructor, after the registrate is attached to the mod bus. Each multiblock that has a
 * structure class gets the pattern that class builds; the others get the placeholder resource named
 * after them, a shell of casing or hatches around the controller. The ids are the paths the
 * machines and structure resources use. The definitions other classes read are kept behind getters, which
 * return null until init has run.
 */
package com.mirarel.enhancedcore.common.machine;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.FactoryBlockPattern;
import com.gregtechceu.gtceu.api.pattern.Predicates;
import com.gregtechceu.gtceu.api.registry.registrate.MultiblockMachineBuilder;
import com.gregtechceu.gtceu.common.data.GTRecipeTypes;
import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.client.renderer.machine.WirelessChargerRenderer;
import com.mirarel.enhancedcore.common.data.GTLEnhancedcoreRecipeTypes;
import com.mirarel.enhancedcore.common.machine.hatch.AdaptiveMaintenanceHatchMachine;
import com.mirarel.enhancedcore.common.machine.hatch.CreativeComputationReceiverHatchMachine;
import com.mirarel.enhancedcore.common.registration.GalaxyMachineRegistration;
import com.mirarel.enhancedcore.common.registration.HydrothermalLeachingRegistration;
import com.mirarel.enhancedcore.common.registration.MachineRegistrationSupport;
import com.mirarel.enhancedcore.common.structure.ExtremeReactorStructure;
import com.mirarel.enhancedcore.common.structure.HighFluxBreederReactorStructure;
import com.mirarel.enhancedcore.common.structure.StarCoreStripperStructure;
import com.mirarel.enhancedcore.common.structure.StructurePatterns;

import java.util.function.Function;
import java.util.function.Supplier;

import org.gtlcore.gtlcore.common.data.GTLRecipeTypes;

public final class GTLEnhancedcoreMachines {
    private static MultiblockMachineDefinition integratedUniversalFactory;
    private static MultiblockMachineDefinition largeFurnace;
    private static MachineDefinition galaxySourceHatch;
    private static MachineDefinition galaxyTargetHatch;

    private GTLEnhancedcoreMachines() {}

    public static void init() {
        var registrate = GTLEnhancedcore.REGISTRATE;
        // Recipe types register before any definition that names them.
        GTLEnhancedcoreRecipeTypes.init();

        registrate.multiblock("extreme_reactor", ExtremeReactorMachine::new)
                .recipeType(GTLEnhancedcoreRecipeTypes.EXTREME_REACTOR)
                .pattern(ExtremeReactorStructure::create)
                .register();
        HydrothermalLeachingRegistration.register();
        // The station's pattern names the source hatch, so the hatches come first.
        galaxySourceHatch = GalaxyMachineRegistration.hatch(true);
        galaxyTargetHatch = GalaxyMachineRegistration.hatch(false);
        GalaxyMachineRegistration.station();
        registrate.multiblock("high_flux_breeder_reactor", HighFluxBreederReactorMachine::new)
                .pattern(definition -> shell(HighFluxBreederReactorStructure::create, definition))
                .register();
        registrate.multiblock("star_core_stripper", StarCoreStripperMachine::new)
                .pattern(definition -> shell(StarCoreStripperStructure::create, definition))
                .register();
        placeholder("qft", QftMutableMachine::new).recipeType(GTLRecipeTypes.QFT_RECIPES).register();
        placeholder("advanced_neutron_activator", AdvancedNeutronActivatorMutableMachine::new)
                .recipeType(GTLRecipeTypes.NEUTRON_ACTIVATOR_RECIPES)
                .register();
        placeholder("advanced_sps_crafting", AdvancedSpsCraftingMutableMachine::new)
                .recipeType(GTLRecipeTypes.SPS_CRAFTING_RECIPES)
                .register();
        placeholder("star_ultimate_material_forge_factory", StarUltimateForgeMutableMachine::new).register();
        placeholder("wood_distillation", WoodDistillationMutableMachine::new)
                .recipeType(GTLRecipeTypes.WOOD_DISTILLATION_RECIPES)
                .register();
        placeholder("end_crystal_resonator", EndCrystalResonatorMachine::new).register();
        integratedUniversalFactory = placeholder("plus_factory", PlusFactoryMachine::new).register();
        largeFurnace = placeholder("large_furnace", WorkableElectricMultiblockMachine::new)
                .recipeType(GTRecipeTypes.FURNACE_RECIPES)
                .register();

        registrate.machine("creative_computation_receiver_hatch", CreativeComputationReceiverHatchMachine::new)
                .abilities(PartAbility.COMPUTATION_DATA_RECEPTION)
                .register();
        registrate.machine("adaptive_maintenance_hatch", AdaptiveMaintenanceHatchMachine::new)
                .abilities(PartAbility.MAINTENANCE)
                .register();
        charger(1, "lv_wireless_charger");
        charger(2, "mv_wireless_charger");
    }

    /**
     * Patterns whose resource is a shell around the controller: 'C' is bound to the definition's own
     * block, and 'X' to the iridium casing or hatches: item and fluid import and export, energy
     * input, parallel hatch, and at most one maintenance hatch. Space positions match anything.
     */
    private static BlockPattern shell(Supplier<FactoryBlockPattern> start, MultiblockMachineDefinition definition) {
        return start.get()
                .where('C', Predicates.controller(Predicates.blocks(definition.get())))
                .where('X', MachineRegistrationSupport.requiredBlock("gtlcore:iridium_casing")
                        .or(Predicates.abilities(PartAbility.IMPORT_ITEMS, PartAbility.EXPORT_ITEMS,
                                PartAbility.IMPORT_FLUIDS, PartAbility.EXPORT_FLUIDS, PartAbility.INPUT_ENERGY,
                                PartAbility.PARALLEL_HATCH).setPreviewCount(1))
                        .or(Predicates.abilities(PartAbility.MAINTENANCE).setMaxGlobalLimited(1).setPreviewCount(1)))
                .where(' ', Predicates.any())
                .build();
    }

    /** A multiblock whose pattern is its placeholder resource, built as shell builds it. */
    private static MultiblockMachineBuilder placeholder(String name,
                                                        Function<IMachineBlockEntity, ? extends MultiblockControllerMachine> factory) {
        return GTLEnhancedcore.REGISTRATE.multiblock(name, factory).pattern(definition -> shell(
                () -> StructurePatterns.start("/data/gtl_enhancedcore/structures/" + name + ".pattern.gz"), definition));
    }

    private static MachineDefinition charger(int tier, String name) {
        // The renderer draws the charger's field and core in a block-entity pass, hence hasTESR.
        return GTLEnhancedcore.REGISTRATE.machine(name, holder -> new WirelessChargerMachine(holder, tier))
                .tier(tier)
                .renderer(() -> new WirelessChargerRenderer(tier))
                .hasTESR(true)
                .register();
    }

    public static MultiblockMachineDefinition getIntegratedUniversalFactory() {
        return integratedUniversalFactory;
    }

    public static MultiblockMachineDefinition getLargeFurnace() {
        return largeFurnace;
    }

    public static MachineDefinition getGalaxySourceHatch() {
        return galaxySourceHatch;
    }

    public static MachineDefinition getGalaxyTargetHatch() {
        return galaxyTargetHatch;
    }
}
