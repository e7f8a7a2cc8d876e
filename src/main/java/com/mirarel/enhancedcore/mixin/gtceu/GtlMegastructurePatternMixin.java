/*
 * Rewrites the block-pattern and preview suppliers that a multiblock definition receives, before
 * the definition stores them, based on the machine-override config and the machine's id. The
 * pattern hook picks one wrapper in priority order: space-elevator maintenance, then native
 * isolation, then megastructure factories, then plain hollowing. The preview hook then rebuilds
 * the shape list from whatever pattern factory the definition holds, so the preview shows the
 * altered geometry rather than the original.
 */
package com.mirarel.enhancedcore.mixin.gtceu;

import com.google.common.base.Suppliers;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.MultiblockShapeInfo;
import com.mirarel.enhancedcore.common.config.MachineOverrideConfig;
import com.mirarel.enhancedcore.common.recipe.iv.IvMachineScope;
import com.mirarel.enhancedcore.common.structure.GtlMegastructurePatterns;
import com.mirarel.enhancedcore.common.structure.NativeIsolationPatterns;
import com.mirarel.enhancedcore.common.structure.NativeStructureHollowing;
import com.mirarel.enhancedcore.common.structure.RetiredLightHunter;
import com.mirarel.enhancedcore.common.structure.SpaceElevatorMaintenance;

import java.util.List;
import java.util.function.Supplier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = MultiblockMachineDefinition.class, remap = false)
public abstract class GtlMegastructurePatternMixin {

    @ModifyVariable(method = "setPatternFactory", at = @At("HEAD"), argsOnly = true)
    private Supplier<BlockPattern> enhanced$replaceGeometry(Supplier<BlockPattern> original) {
        MultiblockMachineDefinition self = (MultiblockMachineDefinition) (Object) this;
        // Both flags are read once, when the factory is set, and the lambdas below capture those
        // values, so a later config change does not affect a supplier already returned here.
        boolean enhanceOriginalMachines = MachineOverrideConfig.current().enhanceOriginalMachines();
        boolean replaceOriginalStructures = MachineOverrideConfig.current().replaceOriginalStructures();
        if (enhanceOriginalMachines && SpaceElevatorMaintenance.matches(self.getId())) {
            // Memoized so the wrapped pattern is built once on first use and the same instance is
            // shared after that.
            return Suppliers.memoize(() -> {
                var pattern = SpaceElevatorMaintenance.forbidden(original.get());
                return replaceOriginalStructures ? NativeStructureHollowing.optimize(self.getId(), pattern) : pattern;
            });
        }
        // Listed isolation targets are restricted whenever enhancement is on. IvMachineScope
        // native targets join them only while structure replacement is off; otherwise they fall
        // through to hollowing below.
        if (enhanceOriginalMachines && (NativeIsolationPatterns.targets(self.getId())
                || !replaceOriginalStructures && IvMachineScope.nativeTarget(self.getId()))) {
            return Suppliers.memoize(() -> {
                var pattern = NativeIsolationPatterns.restrict(self.getId(), original.get());
                return replaceOriginalStructures ? NativeStructureHollowing.optimize(self.getId(), pattern) : pattern;
            });
        }
        // With replacement off, every machine not matched above keeps its original supplier
        // untouched.
        if (!replaceOriginalStructures) {
            return original;
        }
        if (GtlMegastructurePatterns.targets(self.getId())) {
            return GtlMegastructurePatterns.wrapFactory(self.getId(), original);
        }
        // Every remaining machine gets its original pattern passed through hollowing, again built
        // only once.
        return Suppliers.memoize(() -> NativeStructureHollowing.optimize(self.getId(), original.get()));
    }

    @ModifyVariable(method = "setShapes", at = @At("HEAD"), argsOnly = true)
    private Supplier<List<MultiblockShapeInfo>> enhanced$useMatchingPreview(Supplier<List<MultiblockShapeInfo>> original) {
        MultiblockMachineDefinition self = (MultiblockMachineDefinition) (Object) this;
        boolean replaceOriginalStructures = MachineOverrideConfig.current().replaceOriginalStructures();
        boolean spaceElevator = MachineOverrideConfig.current().enhanceOriginalMachines()
                && SpaceElevatorMaintenance.matches(self.getId());
        // Retired hunter definitions are skipped because RetiredLightHunterDefinitionMixin empties
        // their previews. For anything else, a preview is rebuilt only when replacement is on or
        // the machine is a space elevator with enhancement enabled.
        if (RetiredLightHunter.contains(self.getId()) || !replaceOriginalStructures && !spaceElevator) {
            return original;
        }
        return Suppliers.memoize(() -> {
            // Reads the factory stored at first use, which is the supplier already rewritten by
            // the pattern hook, so the preview and the structure check share geometry.
            BlockPattern pattern = self.getPatternFactory().get();
            // The preview uses the repetition counts that NativeStructureHollowing derives from
            // the pattern's aisle repetitions, giving one shape entry.
            int[] repetitions = NativeStructureHollowing.minimumRepetitions(pattern.aisleRepetitions);
            return List.<MultiblockShapeInfo>of(new MultiblockShapeInfo(pattern.getPreview(repetitions)));
        });
    }
}
