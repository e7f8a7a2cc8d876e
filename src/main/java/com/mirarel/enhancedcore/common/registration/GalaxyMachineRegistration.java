/*
 * Registers two machine definitions through the shared GTLEnhancedcore registrate. One is a
 * tier-13 item-import part, built as a source or a target by a single boolean. The other is a
 * multiblock whose pattern, preview shape, renderer and recipe type all come from other classes.
 * Each method builds and registers a definition, then returns it.
 */
package com.mirarel.enhancedcore.common.registration;

import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.pattern.MultiblockShapeInfo;
import com.gregtechceu.gtceu.client.renderer.machine.OverlayTieredMachineRenderer;
import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.client.renderer.machine.StellarVortexMachineRenderer;
import com.mirarel.enhancedcore.common.data.GTLEnhancedcoreRecipeTypes;
import com.mirarel.enhancedcore.common.machine.galaxy.GalaxyConnectionHatch;
import com.mirarel.enhancedcore.common.machine.galaxy.StellarVortexSpaceStationMachine;
import com.mirarel.enhancedcore.common.structure.StellarVortexStructure;
import com.mirarel.enhancedcore.common.util.MachineTooltips;

import java.util.List;

/**
 * 星璇号相关机器注册，负责注册星辰仓与星璇号空间站。
 *
 * @see GalaxyConnectionHatch
 * @see StellarVortexSpaceStationMachine
 */
public final class GalaxyMachineRegistration {

    private GalaxyMachineRegistration() {}

    /**
     * 注册星辰仓的模型、提示和本地化信息。
     *
     * @param source true 表示源仓，false 表示目标仓
     * @return 星辰仓机器定义
     */
    public static MachineDefinition hatch(final boolean source) {
        // The id is worked out apart from the machine() call only so the renderer can build its
        // texture path. It must stay equal to the literal passed to machine(), for example source
        // true gives block/machine/part/galaxy_connection_source_hatch.
        String id = source ? "galaxy_connection_source_hatch" : "galaxy_connection_target_hatch";
        // The one boolean picks the id, the flag given to each new GalaxyConnectionHatch, the lang
        // value, and the tooltip key, which is galaxy_source or galaxy_target.
        return (source
                ? GTLEnhancedcore.REGISTRATE.machine("galaxy_connection_source_hatch", holder -> new GalaxyConnectionHatch(holder, true))
                : GTLEnhancedcore.REGISTRATE.machine("galaxy_connection_target_hatch", holder -> new GalaxyConnectionHatch(holder, false)))
                .langValue(source ? "星辰源仓" : "星辰靶仓")
                .rotationState(RotationState.ALL)
                .tier(13)
                .abilities(PartAbility.IMPORT_ITEMS)
                .renderer(() -> new OverlayTieredMachineRenderer(
                        13,
                        GTLEnhancedcore.id("block/machine/part/" + id)))
                .tooltipBuilder(MachineTooltips.create(source ? "galaxy_source" : "galaxy_target"))
                .register();
    }

    /**
     * 注册星璇号空间站多方块机器。
     *
     * @return 星璇号空间站机器定义
     * @see StellarVortexSpaceStationMachine
     */
    public static MultiblockMachineDefinition station() {
        // NON_Y_AXIS keeps the station to horizontal facings. The appearance block is looked up
        // lazily by its gtlcore id. The preview is a single MultiblockShapeInfo built from the
        // definition, and hasTESR(true) goes with the StellarVortexMachineRenderer. The
        // BRILLIANT_STARS type is passed both as the recipe type and to the tooltip.
        return GTLEnhancedcore.REGISTRATE.multiblock("stellar_vortex_space_station", StellarVortexSpaceStationMachine::new)
                .langValue("星璇号空间站")
                .rotationState(RotationState.NON_Y_AXIS)
                .appearanceBlock(() -> MachineRegistrationSupport.requiredBlockBlock("gtlcore:dimensionally_transcendent_casing"))
                .recipeTypes(GTLEnhancedcoreRecipeTypes.BRILLIANT_STARS)
                .pattern(StellarVortexStructure::create)
                .shapeInfos(definition -> List.of(new MultiblockShapeInfo(StellarVortexStructure.preview(definition))))
                .renderer(StellarVortexMachineRenderer::new)
                .hasTESR(true)
                .tooltipBuilder(MachineTooltips.create("stellar_vortex", GTLEnhancedcoreRecipeTypes.BRILLIANT_STARS))
                .register();
    }
}
