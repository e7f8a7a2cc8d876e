/*
 * Tests the plot world generator from end to end. The codec registered on the mod bus under the
 * plot id must be the generator's own codec. A generator JSON built by PersonalPlotStore must
 * decode and then re-encode to the same JSON. The decoded generator then fills a chunk, and each
 * column is checked layer by layer. A second test checks how resolveMaterial rejects or accepts
 * block ids.
 */
package com.mirarel.enhancedcore.common.world.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.mirarel.enhancedcore.common.world.personalplot.PersonalPlotStore;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.fml.ExampleLaunch;
import net.minecraftforge.registries.RegisterEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlotChunkGeneratorTest {
    /**
     * Looks up the block registered under the id and returns its default state, so expected values
     * compare equal to what the generator writes for that same id.
     */
    private static BlockState block(String id) {
        return BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(id)).m_49966_();
    }

    @Test
    @SuppressWarnings("unchecked")
    void registeredCodecBuildsGeneratorThatFillsColumns(@TempDir Path config) {
        RegisterEvent event = new RegisterEvent(Registries.f_256783_);
        ExampleLaunch.start(config).modBus().post(event);
        // The cast is unchecked because the event stores entries without a type; the assertSame
        // below proves the registered value is the generator's own codec.
        Codec<PlotChunkGenerator> codec = (Codec<PlotChunkGenerator>) event.entries().get(new ResourceLocation("gtl_enhancedcore", "plot"));
        assertSame(PlotChunkGenerator.CODEC, codec);

        // The dimension file a personal plot pack carries decodes to a generator that writes it back unchanged.
        PlotSettings settings = PlotSettings.preset(2).withLevels(-60, -55);
        JsonObject generator = PersonalPlotStore.dimensionJson(settings).getAsJsonObject("generator");
        PlotChunkGenerator plot = codec.parse(JsonOps.INSTANCE, generator).result().orElseThrow();
        // The re-encoded generator carries no "type" field, so it is dropped from the source JSON
        // before the two are compared.
        generator.remove("type");
        assertEquals(generator, codec.encodeStart(JsonOps.INSTANCE, plot).result().orElseThrow());

        // Chunk (1, -1) spans x 16..31 and z -16..-1, which is exactly the range of the loops
        // below; the height starts at -64 and covers 384 layers.
        ChunkAccess chunk = new ChunkAccess(new ChunkPos(1, -1), -64, 384);
        // The returned future must complete with the very same chunk object, so the generator
        // fills the chunk in place.
        assertSame(chunk, plot.m_213974_(null, null, null, null, chunk).join());
        for (int x = 16; x < 32; x++) {
            for (int z = -16; z < 0; z++) {
                // At y -61, one below the lower level, the column must still hold
                // Blocks.f_50016_'s default state, so nothing is written beneath the bottom layer.
                assertEquals(Blocks.f_50016_.m_49966_(), chunk.m_8055_(new BlockPos(x, -61, z)));
                assertEquals(Blocks.f_50752_.m_49966_(), chunk.m_8055_(new BlockPos(x, -60, z)));
                for (int y = -59; y < -55; y++) assertEquals(block(settings.groundBlock()), chunk.m_8055_(new BlockPos(x, y, z)));
                // The surface block changes from column to column with the plot layout, so it is
                // computed for each x and z.
                BlockState surface = block(PlotLayout.surfaceBlock(settings, x, z));
                assertEquals(surface, chunk.m_8055_(new BlockPos(x, -55, z)));
                // The generator's sampled column at the surface height must match what was written
                // into the chunk.
                assertEquals(surface, plot.m_214184_(x, z, chunk, null).m_183556_(-55));
                assertEquals(Blocks.f_50016_.m_49966_(), chunk.m_8055_(new BlockPos(x, -54, z)));
            }
        }
        // -54 is one above the surface level -55; it is the value returned for column 0,0 of this
        // chunk.
        assertEquals(-54, plot.m_214096_(0, 0, null, chunk, null));
    }

    @Test
    void materialsMustBeKnownStableCubes() {
        // An id with no registered block fails with a message naming the id; fire is registered
        // but is refused as not a stable solid cube; glowstone resolves to its default state.
        assertEquals("Unknown plot material: minecraft:nope",
                assertThrows(IllegalArgumentException.class, () -> PlotChunkGenerator.resolveMaterial("minecraft:nope")).getMessage());
        assertTrue(assertThrows(IllegalArgumentException.class, () -> PlotChunkGenerator.resolveMaterial("minecraft:fire"))
                .getMessage().startsWith("Plot material must be a stable solid cube"));
        assertEquals(block("minecraft:glowstone"), PlotChunkGenerator.resolveMaterial("minecraft:glowstone"));
    }
}
