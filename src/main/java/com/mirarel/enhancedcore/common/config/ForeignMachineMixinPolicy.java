/*
 * Decides from the two startup switches whether a named mixin may apply. Names are compared with
 * the package prefix removed. Structure mixins follow replaceOriginalStructures and enhancement
 * mixins follow enhanceOriginalMachines. A name in neither set always applies.
 */
package com.mirarel.enhancedcore.common.config;

import java.util.Set;

public final class ForeignMachineMixinPolicy {
    private static final String PREFIX = "com.mirarel.enhancedcore.mixin.";
    private static final Set<String> STRUCTURE_MIXINS = Set.of(
            "gtceu.GtlMegastructurePatternMixin","gtceu.LucidEtchdreamerPreviewMixin",
            "gtlcore.client.LucidSparsePreviewShapeMixin");
    /**
     * Mixins gated by enhanceOriginalMachines, written relative to PREFIX.
     */
    private static final Set<String> ENHANCEMENT_MIXINS = Set.of(
            "gtladditions.GridNetworkTerminalBigIntegerMixin",
            "gtladditions.SuperBufferWideInventoryMixin","gtladditions.SuperBufferWideLimitInventoryMixin",
            "gtceu.IvNativeRecipeLogicMixin","gtceu.IvNativeModifierMixin","gtceu.IvNativeMutableAccessor",
            "gtlcore.IvNativeMultipleAccessor",
            "gtlcore.IvComputationRecipesMixin",
            "gtlcore.IvComputationScopeMixin",
            "gtlcore.IvNativeAddMultipleAccessor",
            "gtlcore.IvNativeBatchMixin",
            "gtlcore.IvNativeMultipleGuardMixin",
            "gtlcore.IvNativeRecipeThreadLimitMixin",
            "gtlcore.IvNativeGtlAddThreadLimitMixin",
            "gtceu.IvNativeMachineUiMixin","gtceu.IvNativeTooltipMixin",
            "gtladditions.SuprachronalModuleHostRemovalMixin","gtladditions.SuprachronalAssemblyLineModuleRemovalMixin",
            "gtladditions.SuprachronalModulePreviewRemovalMixin","mc.PlantResearchRecipeMixin",
            "mc.MvCircuitAssemblerRecipeMixin","gtceu.MvCircuitAssemblerTooltipMixin",
            "gtlcore.AutoConfigMaintenanceHatchMixin","gtlcore.AutoConfigMaintenanceHatchAccessor",
            "gtlcore.BedrockDrillingRigNoBreakMixin","gtlcore.AggregationDevicePatternBufferMixin",
            "gtlcore.SpaceProbeRecipeNoCWUMixin","gtlcore.FissionReactorMachineMixin",
            "gtceu.FusionReactorParallelMixin","gtceu.MachineDefinitionFusionParallelMixin",
            "gtceu.MachineDefinitionFissionTooltipMixin","gtceu.MachineDefinitionFusionTooltipMixin",
            "gtceu.MachineDefinitionPatternBufferTooltipMixin","gtceu.MachineDefinitionAssemblyLineParallelMixin",
            "gtceu.AssemblyLinePatternBufferMixin",
            "gtceu.EngravingLaserComputationMixin","gtceu.EngravingLaserRecipeLogicMixin",
            "gtceu.MachineDefinitionEngravingLaserTooltipMixin",
            "gtceu.MachineDefinitionDimensionalFocusEngravingArrayMixin",
            "gtceu.MachineDefinitionDimensionalFocusEngravingArrayTooltipMixin",
            "gtceu.MachineDefinitionStarUltimateForgeParallelMixin",
            "gtceu.MachineDefinitionStarUltimateForgeTooltipMixin",
            "gtceu.MultiblockMachineDefinitionStarUltimateForgeDisplayMixin",
            "gtceu.client.StellarForgeRendererMixin");

    private ForeignMachineMixinPolicy() {}

    public static boolean shouldApply(MachineOverrideConfig.Settings settings, String mixinClassName) {
        // Names without the prefix are compared as given. Example:
        // com.mirarel.enhancedcore.mixin.gtlcore.IvNativeBatchMixin becomes
        // gtlcore.IvNativeBatchMixin, which is in ENHANCEMENT_MIXINS, so it applies only when
        // enhanceOriginalMachines is true.
        String name = mixinClassName.startsWith(PREFIX) ? mixinClassName.substring(PREFIX.length()) : mixinClassName;
        // Checked before the set lookups because this name is also in STRUCTURE_MIXINS, which
        // alone would require replaceOriginalStructures; here either switch enables it.
        if (name.equals("gtceu.GtlMegastructurePatternMixin")) {
            return settings.replaceOriginalStructures() || settings.enhanceOriginalMachines();
        }
        if (STRUCTURE_MIXINS.contains(name)) return settings.replaceOriginalStructures();
        if (ENHANCEMENT_MIXINS.contains(name)) return settings.enhanceOriginalMachines();
        // Unlisted mixins, including names outside the prefix, are never blocked by this policy.
        return true;
    }
}
