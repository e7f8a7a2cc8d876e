/*
 * Makes getMaxParallel() return Integer.MAX_VALUE on each listed multiblock machine class whenever
 * GalaxyLinks.unlimited reports that machine as unlimited, cancelling the original method.
 * Otherwise the original body runs and its result is kept. It complements the parallel hooks in
 * the recipe logic, which rewrite the value of that same call where calculateParallels uses it, so
 * the machine's own getter and the logic's calculation agree.
 */
package com.mirarel.enhancedcore.mixin.gtladditions;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.mirarel.enhancedcore.common.machine.galaxy.GalaxyLinks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Targets are named by string, which lets the list hold nested and anonymous classes by their
 * binary names with $ separators. Every listed class must declare getMaxParallel()I, because
 * require = 1 makes application fail when the injection point is missing. Priority 1400 is above
 * the default of 1000 and sets this mixin's order against other mixins on the same classes.
 */
@Mixin(targets = {
        "com.gtladd.gtladditions.api.machine.multiblock.GTLAddCoilWorkableElectricMultipleRecipesMultiblockMachine",
        "com.gtladd.gtladditions.api.machine.multiblock.GTLAddCoilWorkableElectricParallelHatchMultipleRecipesMachine",
        "com.gtladd.gtladditions.api.machine.multiblock.GTLAddWorkableElectricParallelHatchMultipleRecipesMachine",
        "com.gtladd.gtladditions.api.machine.mutable.MutableCoilElectricMultiblockMachine",
        "com.gtladd.gtladditions.api.machine.mutable.MutableCoilElectricParallelHatchMultiblockMachine",
        "com.gtladd.gtladditions.api.machine.mutable.MutableElectricMultiblockMachine",
        "com.gtladd.gtladditions.api.machine.mutable.MutableElectricParallelHatchMultiblockMachine",
        "com.gtladd.gtladditions.api.machine.wireless.GTLAddWirelessCoilWorkableElectricMultipleRecipesMultiblockMachine",
        "com.gtladd.gtladditions.api.machine.wireless.GTLAddWirelessCoilWorkableElectricParallelHatchMultipleRecipesMachine",
        "com.gtladd.gtladditions.api.machine.wireless.GTLAddWirelessWorkableElectricParallelHatchMultipleRecipesMachine",
        "com.gtladd.gtladditions.common.machine.multiblock.MultiBlockMachine$28$1",
        "com.gtladd.gtladditions.common.machine.multiblock.MultiBlockMachine$32$1",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.AdvancedSpaceElevatorModuleMachine",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.ApocalypticTorsionQuantumMatrix",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.BiologicalSimulationLaboratory",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.DimensionFocusInfinityCraftingArray",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.HeartOfTheUniverse",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.MacroAtomicResonantFragmentStripper",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.OreProcessorMachine",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.SkeletonShiftRiftEngine",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.TaixuTurbidArray",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.bs.BiosphereIIIModule",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.mutable.CreateAggregation",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.mutable.DoorOfCreate",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.mutable.MutableFusionReactorMachine",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.mutable.MutablePCBFactoryMachine",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.mutable.MutableSuprachronalAssemblyLineMachine",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.mutable.MutableTierCasingMachine",
        "com.gtladd.gtladditions.common.modify.MutableMultiBlockModify$setOtherMutable$3$1",
        "com.gtladd.gtladditions.common.modify.MutableMultiBlockModify$setOtherMutable$7$1",
        "org.gtlcore.gtlcore.api.machine.multiblock.CoilWorkableElectricMultipleRecipesMachine",
        "org.gtlcore.gtlcore.common.machine.multiblock.electric.CoilWorkableElectricMultipleRecipesMultiblockMachine",
        "org.gtlcore.gtlcore.common.machine.multiblock.electric.WorkableElectricMultipleRecipesMachine",
        "org.gtlcore.gtlcore.common.machine.multiblock.electric.WorkableElectricParallelHatchMultipleRecipesMachine"
}, remap = false, priority = 1400)
public abstract class GalaxyMachineCapacityMixin {

    // Injecting at HEAD runs the check before any of the target's own parallel calculation, so an
    // unlimited machine never executes that code.
    @Inject(method = "getMaxParallel()I", at = @At("HEAD"), cancellable = true, require = 1)
    private void galaxy$machineParallel(CallbackInfoReturnable<Integer> cir) {
        // The cast requires every target to be a WorkableElectricMultiblockMachine at runtime.
        // GalaxyLinks.unlimited is given the machine instance, so two machines of the same class
        // can get different results.
        if (GalaxyLinks.unlimited((WorkableElectricMultiblockMachine) (Object) this)) {
            // Setting a return value on the cancellable callback ends the call here with
            // Integer.MAX_VALUE.
            cir.setReturnValue(Integer.MAX_VALUE);
        }
    }
}
