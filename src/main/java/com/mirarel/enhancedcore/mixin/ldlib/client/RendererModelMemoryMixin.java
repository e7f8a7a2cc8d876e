/*
 * Both wrappers read the target class's shadowed static ThreadLocals before delegating through
 * Operation.call, then write them back in a finally block, so the restore runs whether the call
 * returns normally or throws. Only the current thread's values are touched, and other threads keep
 * their own.
 */
package com.mirarel.enhancedcore.mixin.ldlib.client;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Wraps <code>LDLRendererModel$RendererBakedModel.getQuads/getParticleIcon</code> so that the
 * thread-local model data and render type seen before the call are restored afterwards
 * (or cleared if none were set), keeping nested calls from leaving stale context behind.
 */
@Mixin(targets = "com.lowdragmc.lowdraglib.client.model.forge.LDLRendererModel$RendererBakedModel", remap = false)
public abstract class RendererModelMemoryMixin {
    /**
     * Shadowed, so reads and writes here go to the target class's own static ThreadLocal, which is
     * why restoring it affects what later callers on this thread see.
     */
    @Shadow @Final public static ThreadLocal<ModelData> CURRENT_MODEL_DATA;

    /**
     * Restored only by the getQuads wrapper; the particle wrapper leaves it as the call left it.
     */
    @Shadow @Final public static ThreadLocal<RenderType> CURRENT_RENDER_TYPE;

    @WrapMethod(method = "getQuads(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/Direction;Lnet/minecraft/util/RandomSource;Lnet/minecraftforge/client/model/data/ModelData;Lnet/minecraft/client/renderer/RenderType;)Ljava/util/List;", remap = false)
    private List<BakedQuad> enhancedcore$releaseRenderContext(
            BlockState state, Direction side, RandomSource random, ModelData data, RenderType renderType,
            Operation<List<BakedQuad>> original) {
        // Snapshot taken before delegating; a null snapshot makes the finally block remove the
        // entry rather than store null.
        ModelData previousData = CURRENT_MODEL_DATA.get();
        RenderType previousType = CURRENT_RENDER_TYPE.get();
        try {
            return original.call(state, side, random, data, renderType);
        } finally {
            // remove drops this thread's entry instead of keeping a null in it; e.g. if the
            // wrapped call set data D on a thread that had none, the entry is removed again after
            // the call.
            if (previousData == null) CURRENT_MODEL_DATA.remove();
            else CURRENT_MODEL_DATA.set(previousData);
            if (previousType == null) CURRENT_RENDER_TYPE.remove();
            else CURRENT_RENDER_TYPE.set(previousType);
        }
    }

    @WrapMethod(method = "getParticleIcon(Lnet/minecraftforge/client/model/data/ModelData;)Lnet/minecraft/client/renderer/texture/TextureAtlasSprite;", remap = false)
    private TextureAtlasSprite enhancedcore$releaseParticleContext(
            ModelData data, Operation<TextureAtlasSprite> original) {
        ModelData previousData = CURRENT_MODEL_DATA.get();
        try {
            return original.call(data);
        } finally {
            if (previousData == null) CURRENT_MODEL_DATA.remove();
            else CURRENT_MODEL_DATA.set(previousData);
        }
    }
}
