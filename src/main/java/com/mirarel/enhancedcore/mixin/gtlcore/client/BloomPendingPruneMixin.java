/*
 * Turns the immediate removeIf pruning of the pending PriorityQueue in SectionMeshes.unloadChunk
 * into deferred work held by a DeferredQueuePruner. The pruner applies that work to the queue
 * before buildSome services it, before pendingCount reports it, and after setLevel returns. It
 * discards deferred work when clear runs, so the queue is only pruned at those points rather than
 * on every chunk unload.
 */
package com.mirarel.enhancedcore.mixin.gtlcore.client;

import com.mirarel.enhancedcore.client.performance.bloom.DeferredQueuePruner;

import java.util.PriorityQueue;
import java.util.function.Predicate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "org.gtlcore.gtlcore.client.bloom.SectionMeshes", remap = false)
public abstract class BloomPendingPruneMixin {

    @Shadow
    private PriorityQueue<Object> pending;

    /**
     * Holds the pruning deferred since the last flush, one pruner per SectionMeshes instance.
     */
    @Unique
    private final DeferredQueuePruner<Object> enhancedcore$pendingPruner = new DeferredQueuePruner<>();

    @Redirect(method = "unloadChunk(II)V",
              at = @At(value = "INVOKE", target = "Ljava/util/PriorityQueue;removeIf(Ljava/util/function/Predicate;)Z"),
              require = 1, allow = 1, remap = false)
    private boolean enhancedcore$deferPrune(PriorityQueue<Object> queue, Predicate<Object> predicate) {
        enhancedcore$pendingPruner.defer(queue, predicate);
        // Stands in for the removeIf result seen by unloadChunk; false is reported because nothing
        // has been removed yet.
        return false;
    }

    @Inject(method = "buildSome(Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/client/renderer/culling/Frustum;)V",
            at = @At("HEAD"), require = 1, allow = 1, remap = false)
    private void enhancedcore$pruneBeforeService(CallbackInfo callback) {
        // Flushing first keeps buildSome from servicing entries whose chunks were already
        // unloaded.
        enhancedcore$pendingPruner.flush(pending);
    }

    @Inject(method = "setLevel(Lnet/minecraft/client/multiplayer/ClientLevel;)V",
            at = @At("RETURN"), require = 2, allow = 2, remap = false)
    private void enhancedcore$pruneAtFrameBoundary(CallbackInfo callback) {
        // setLevel has two return points, hence require and allow of 2, so both exits flush.
        enhancedcore$pendingPruner.flush(pending);
    }

    @Inject(method = "pendingCount()I", at = @At("HEAD"), require = 1, allow = 1, remap = false)
    private void enhancedcore$pruneBeforeCount(CallbackInfoReturnable<Integer> callback) {
        // Flushing keeps the reported count from including entries already marked for removal.
        enhancedcore$pendingPruner.flush(pending);
    }

    @Inject(method = "clear()V", at = @At("HEAD"), require = 1, allow = 1, remap = false)
    private void enhancedcore$resetPrune(CallbackInfo callback) {
        // Dropping deferred pruning here keeps it from being applied to entries queued after the
        // clear.
        enhancedcore$pendingPruner.reset();
    }
}
