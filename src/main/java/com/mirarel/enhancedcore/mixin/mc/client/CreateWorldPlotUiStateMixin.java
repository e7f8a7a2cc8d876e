/*
 * Runs after every WorldCreationUiState.setWorldType returns and passes the updated state to
 * CreateWorldPlotState.onWorldTypeChanged; the cast through Object is needed because the mixin
 * class is not declared as a subtype of the target.
 */
package com.mirarel.enhancedcore.mixin.mc.client;

import com.mirarel.enhancedcore.client.plot.CreateWorldPlotState;

import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WorldCreationUiState.class)
public abstract class CreateWorldPlotUiStateMixin {
    @Inject(method = "setWorldType", at = @At("RETURN"))
    private void gtlEnhancedcore$applyConfirmed(WorldCreationUiState.WorldTypeEntry next, CallbackInfo ci) {
        CreateWorldPlotState.onWorldTypeChanged((WorldCreationUiState) (Object) this);
    }
}
