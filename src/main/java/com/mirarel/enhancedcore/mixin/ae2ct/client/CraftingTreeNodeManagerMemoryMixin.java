/*
 * Swaps the position-to-node map of every AE2CT NodeManager for a CraftingTreeLayoutMap tied to
 * the budget of the helper that created the manager, so layout storage shares the same
 * CraftingTreeBudget as that helper's build.
 */
package com.mirarel.enhancedcore.mixin.ae2ct.client;

import com.mirarel.enhancedcore.client.crafting.CraftingTreeBuildControl;
import com.mirarel.enhancedcore.client.crafting.CraftingTreeLayoutMap;
import com.neuvillette.ae2ct.api.CraftingTreeHelper;

import java.awt.Point;
import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.neuvillette.ae2ct.api.CraftingTreeHelper$NodeManager", remap = false)
public abstract class CraftingTreeNodeManagerMemoryMixin {

    @Shadow
    public Map<Point, CraftingTreeHelper.Node> map;

    // Replaces the layout map with one bounded by the helper's budget.
    @Inject(method = "<init>", at = @At("RETURN"), remap = false, require = 1, allow = 1)
    private void enhancedcore$boundSpacingMap(
            CraftingTreeHelper helper,
            CraftingTreeHelper.Node ignoredRoot,
            CallbackInfo ci) {
        // Injecting at RETURN overwrites whatever map the constructor assigned; the cast relies on
        // the helper mixin adding CraftingTreeBuildControl to every CraftingTreeHelper.
        map = new CraftingTreeLayoutMap<>(
                ((CraftingTreeBuildControl) helper).enhancedcore$budget());
    }
}
