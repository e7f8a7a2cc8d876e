/*
 * The mixin config plugin named in gtl_enhancedcore.mixins.json. shouldApplyMixin lets
 * ForeignMachineMixinPolicy skip structure and machine mixins by the startup switches, and
 * postApply hands every merged class to the four post-apply steps in common/integration, each of
 * which ignores mixins it does not own. Everything else is left neutral.
 */
package com.mirarel.enhancedcore.mixin;

import com.mirarel.enhancedcore.common.config.ForeignMachineMixinPolicy;
import com.mirarel.enhancedcore.common.config.MachineOverrideConfig;
import com.mirarel.enhancedcore.common.integration.ExPatternTerminalExtras;
import com.mirarel.enhancedcore.common.integration.GtlTerminalExtras;
import com.mirarel.enhancedcore.common.integration.JerMobWorldLaziness;
import com.mirarel.enhancedcore.common.integration.MultiblockPreviewLaziness;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class GTLEnhancedcoreMixinPlugin implements IMixinConfigPlugin {
    @Override
    public void onLoad(String mixinPackage) {}

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        return ForeignMachineMixinPolicy.shouldApply(MachineOverrideConfig.current(), mixinClassName);
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
        GtlTerminalExtras.postApply(targetClassName, targetClass, mixinClassName);
        ExPatternTerminalExtras.postApply(targetClassName, targetClass, mixinClassName);
        JerMobWorldLaziness.postApply(targetClassName, targetClass, mixinClassName);
        MultiblockPreviewLaziness.postApply(targetClassName, targetClass, mixinClassName);
    }
}
