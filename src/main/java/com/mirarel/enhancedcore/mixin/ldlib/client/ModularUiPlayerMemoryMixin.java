/*
 * Lets an LDLib ModularUI give up its player when that player's level departs. Each UI registers
 * itself with ModularUiPlayerMemory at the end of construction. Through DepartedPlayerAccess, that
 * class then hands it each departing level, and the UI drops entityPlayer when the player's
 * m_9236_() is that level by identity.
 */
package com.mirarel.enhancedcore.mixin.ldlib.client;

import com.mirarel.enhancedcore.client.memory.ModularUiPlayerMemory;
import com.lowdragmc.lowdraglib.gui.modular.ModularUI;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Releases a UI's player when the world it belongs to departs. */
@Mixin(value = ModularUI.class, remap = false)
public abstract class ModularUiPlayerMemoryMixin implements ModularUiPlayerMemory.DepartedPlayerAccess {

    @Shadow
    @Final
    @Mutable
    public Player entityPlayer;

    @Inject(method = "<init>", at = @At("RETURN"), remap = false)
    private void enhancedcore$registerUi(CallbackInfo ci) {
        ModularUiPlayerMemory.register(this);
    }

    @Override
    public void enhancedcore$releaseDepartedPlayer(Level departed) {
        // A player of another level stays, and the null check keeps repeated calls harmless.
        if (entityPlayer != null && entityPlayer.m_9236_() == departed) {
            entityPlayer = null;
        }
    }
}
