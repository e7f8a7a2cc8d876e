/*
 * Takes retired light hunter definitions out of structure previews and swaps their pattern. When
 * RetiredLightHunter lists a definition's id, its pattern factory becomes one that calls
 * RetiredLightHunter.pattern, its stored shapes become empty, and getMatchingShapes returns an
 * empty list before its own body runs. Each hook declares require = 1, so loading fails if a
 * target method is missing.
 */
package com.mirarel.enhancedcore.mixin.gtceu;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.MultiblockShapeInfo;
import com.mirarel.enhancedcore.common.structure.RetiredLightHunter;

import java.util.List;
import java.util.function.Supplier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MultiblockMachineDefinition.class, remap = false)
public abstract class RetiredLightHunterDefinitionMixin {

    @ModifyVariable(method = "setPatternFactory", at = @At("HEAD"),
            argsOnly = true, require = 1)
    private Supplier<BlockPattern> retired$discardPattern(
            Supplier<BlockPattern> original) {
        MultiblockMachineDefinition definition = (MultiblockMachineDefinition) (Object) this;
        // The replacement supplier is not memoized, so RetiredLightHunter.pattern runs on every
        // get, and the original supplier is dropped unused.
        return RetiredLightHunter.contains(definition.getId())
                ? () -> RetiredLightHunter.pattern(definition) : original;
    }

    @ModifyVariable(method = "setShapes", at = @At("HEAD"),
            argsOnly = true, require = 1)
    private Supplier<List<MultiblockShapeInfo>> retired$discardPreview(
            Supplier<List<MultiblockShapeInfo>> original) {
        // List::of as a supplier yields an empty immutable list on each call.
        return RetiredLightHunter.contains(((MultiblockMachineDefinition) (Object) this).getId())
                ? List::of : original;
    }

    /**
     * Cancelling at the head makes the empty result hold no matter what the method would compute
     * from the stored shapes.
     */
    @Inject(method = "getMatchingShapes", at = @At("HEAD"), cancellable = true, require = 1)
    private void retired$noPreview(CallbackInfoReturnable<List<MultiblockShapeInfo>> callback) {
        if (RetiredLightHunter.contains(((MultiblockMachineDefinition) (Object) this).getId())) {
            callback.setReturnValue(List.of());
        }
    }
}
