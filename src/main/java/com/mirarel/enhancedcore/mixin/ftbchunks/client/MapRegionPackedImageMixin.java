/*
 * Replaces the map region save with one that fills packed images from the region's arrays on the
 * calling thread and defers only the final write to the map executor. The modified chunk list is
 * taken under the dimension manager's lock, and an empty list skips the save entirely. The
 * callback is cancelled on every path, so the original write never runs.
 */
package com.mirarel.enhancedcore.mixin.ftbchunks.client;

import com.mirarel.enhancedcore.client.performance.map.MapRasterWorkers;
import com.mirarel.enhancedcore.client.performance.map.PackedMapImage;

import dev.ftb.mods.ftbchunks.client.FTBChunksClient;
import dev.ftb.mods.ftbchunks.client.map.MapChunk;
import dev.ftb.mods.ftbchunks.client.map.MapRegion;
import dev.ftb.mods.ftbchunks.client.map.MapRegionData;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collection;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MapRegionData.class, remap = false)
public abstract class MapRegionPackedImageMixin {
    /**
     * Exposes the target's writeData so the deferred task can call it with the prefilled images.
     * It may throw IOException, which the task catches.
     */
    @Invoker("writeData")
    protected abstract void enhanced$writeData(Collection<MapChunk> modifiedChunks,
                                               BufferedImage data,
                                               BufferedImage foliage,
                                               BufferedImage grass,
                                               BufferedImage water,
                                               BufferedImage blocks) throws IOException;

    @Shadow
    @Final
    public MapRegion region;
    @Shadow
    @Final
    public short[] height;
    @Shadow
    @Final
    public short[] waterLightAndBiome;
    @Shadow
    @Final
    public int[] foliage;
    @Shadow
    @Final
    public int[] grass;
    @Shadow
    @Final
    public int[] water;

    @Inject(method = "write()V", at = @At("HEAD"), cancellable = true, require = 1)
    private void enhanced$parallelMapRaster(CallbackInfo ci) {
        Collection<MapChunk> modified;
        synchronized (region.dimension.getManager().lock) {
            modified = region.getModifiedChunks();
        }
        // No modified chunks means nothing to save, so the original write is cancelled as well
        // rather than left to run.
        if (modified.isEmpty()) {
            ci.cancel();
            return;
        }

        // All five images are 512 by 512; the data image is created as TYPE_INT_ARGB and the
        // other four as TYPE_INT_RGB.
        BufferedImage data = PackedMapImage.create(512, 512, BufferedImage.TYPE_INT_ARGB);
        BufferedImage foliage = PackedMapImage.create(512, 512, BufferedImage.TYPE_INT_RGB);
        BufferedImage grass = PackedMapImage.create(512, 512, BufferedImage.TYPE_INT_RGB);
        BufferedImage water = PackedMapImage.create(512, 512, BufferedImage.TYPE_INT_RGB);
        BufferedImage blocks = PackedMapImage.create(512, 512, BufferedImage.TYPE_INT_RGB);
        // The source arrays are read through this. because the local images shadow the foliage,
        // grass and water names. The image array follows the same order as the writeData
        // arguments.
        MapRasterWorkers.populate(height, waterLightAndBiome, this.foliage, this.grass, this.water,
                new BufferedImage[]{data, foliage, grass, water, blocks});

        // Only the write is deferred; the images are already filled, so the task reads finished
        // data. A failure is logged under the FTB Chunks logger and printed, not rethrown.
        FTBChunksClient.MAP_EXECUTOR.execute(() -> {
            try {
                enhanced$writeData(modified, data, foliage, grass, water, blocks);
            } catch (Exception exception) {
                System.getLogger("FTB Chunks").log(System.Logger.Level.ERROR,
                        "Failed saving map region " + region, exception);
                exception.printStackTrace();
            }
        });
        ci.cancel();
    }
}
