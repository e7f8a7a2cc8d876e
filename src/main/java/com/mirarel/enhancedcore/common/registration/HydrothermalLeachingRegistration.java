/*
 * Registers a tier-10 multiblock that accepts the digestion and dissolution treatment recipe
 * types. It uses parallel-hatch and non-perfect electric overclock modifiers, an iridium casing
 * look, and a pattern from its structure class. register() takes its types from recipeTypes(), so
 * the definition and its tooltip share one list.
 */
package com.mirarel.enhancedcore.common.registration;

import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.OverclockingLogic;
import com.gregtechceu.gtceu.common.data.GTRecipeModifiers;
import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.common.machine.HydrothermalLeachingComplexMachine;
import com.mirarel.enhancedcore.common.structure.HydrothermalLeachingComplexStructure;
import com.mirarel.enhancedcore.common.util.MachineTooltips;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.gtlcore.gtlcore.common.data.GTLRecipeTypes;

/**
 * 热压浸解联合体机器配置，集中维护配方、结构与提示信息。
 *
 * @see HydrothermalLeachingComplexMachine
 * @see HydrothermalLeachingComplexStructure
 */
public final class HydrothermalLeachingRegistration {

    private HydrothermalLeachingRegistration() {}

    /**
     * 返回热压浸解联合体可接受的两类处理配方。
     *
     * @return 消化处理与溶解处理配方类型
     * @see #register()
     */
    public static GTRecipeType[] recipeTypes() {
        // A new array is built on every call, so a caller that changes one cannot affect what
        // later calls return.
        return new GTRecipeType[]{GTLRecipeTypes.DIGESTION_TREATMENT, GTLRecipeTypes.DISSOLUTION_TREATMENT};
    }

    /**
     * 注册热压浸解联合体多方块机器。
     *
     * @return 热压浸解联合体机器定义
     * @see HydrothermalLeachingComplexMachine
     */
    public static MultiblockMachineDefinition register() {
        // The types are fetched once and used for both recipeTypes and the tooltip, which keeps
        // the accepted types and the shown types in step.
        GTRecipeType[] types = recipeTypes();
        // The threads tooltip key gets 128 as its only format argument through the map. The casing
        // renderer pairs the gtlcore iridium casing texture with this mod's
        // hydrothermal_leaching_complex overlay path.
        return GTLEnhancedcore.REGISTRATE.multiblock("hydrothermal_leaching_complex", HydrothermalLeachingComplexMachine::new)
                .langValue("热压浸解联合体")
                .tier(10)
                .rotationState(RotationState.NON_Y_AXIS)
                .appearanceBlock(() -> MachineRegistrationSupport.requiredBlockBlock("gtlcore:iridium_casing"))
                .recipeTypes(types)
                .recipeModifiers(GTRecipeModifiers.PARALLEL_HATCH,
                        GTRecipeModifiers.ELECTRIC_OVERCLOCK.apply(OverclockingLogic.NON_PERFECT_OVERCLOCK))
                .pattern(HydrothermalLeachingComplexStructure::create)
                .tooltipBuilder(MachineTooltips.create(
                        "hydrothermal_leaching_complex",
                        Map.of("tooltip.gtl_enhancedcore.hydrothermal_leaching_complex.threads", new Object[]{128}),
                        types))
                .workableCasingRenderer(
                        new ResourceLocation("gtlcore", "block/casings/iridium_casing"),
                        GTLEnhancedcore.id("block/multiblock/hydrothermal_leaching_complex"))
                .register();
    }
}
