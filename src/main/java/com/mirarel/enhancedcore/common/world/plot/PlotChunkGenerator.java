/*
 * Generates flat plot worlds. Each column holds bedrock at the configured bedrock height, the
 * ground material up to just below the surface, a surface block chosen by PlotLayout, and air
 * everywhere else. The constructor resolves every material id in the settings into a block state
 * once. The stateAt lookup, used by both chunk filling and column queries, reads only from that
 * palette. The biome is fixed, and the other overridden hooks have empty bodies, so the fill pass
 * is where this generator places blocks.
 */
package com.mirarel.enhancedcore.common.world.plot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class PlotChunkGenerator extends ChunkGenerator {
    public static final Codec<PlotSettings> SETTINGS_CODEC = PlotSettingsCodec.CODEC;
    /**
     * Serializes the generator as its biome holder plus its settings. Decoding rebuilds it through
     * the public constructor, so a decoded generator resolves and checks its palette the same way
     * a newly built one does.
     */
    public static final Codec<PlotChunkGenerator> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Biome.f_47431_.fieldOf("biome").forGetter(generator -> generator.biome),
            SETTINGS_CODEC.fieldOf("settings").forGetter(PlotChunkGenerator::settings)
    ).apply(instance, PlotChunkGenerator::new));

    private final Holder<Biome> biome;
    private final PlotSettings settings;
    /**
     * Maps each distinct material id from the settings to its resolved block state. stateAt looks
     * up every non-air, non-bedrock block here. Surface ids always come from the same six settings
     * fields, so the lookup has an entry for them.
     */
    private final Map<String, BlockState> palette;

    public PlotChunkGenerator(Holder<Biome> biome, PlotSettings settings) {
        super(new FixedBiomeSource(biome));
        this.biome = biome;
        this.settings = settings;
        // distinct() is required because toUnmodifiableMap throws on duplicate keys, and one id
        // may fill several roles. Resolving here makes an unknown or rejected material fail when
        // the generator is built, not during generation.
        this.palette = Stream.of(
                        settings.groundBlock(),
                        settings.plotEdgeBlock(),
                        settings.roadBlock(),
                        settings.borderBlock(),
                        settings.markerBlock(),
                        settings.lineBlock()
                )
                .distinct()
                .collect(Collectors.toUnmodifiableMap(id -> id, PlotChunkGenerator::resolveMaterial));
    }

    /**
     * Throws IllegalArgumentException if the id is absent from BuiltInRegistries.f_256975_. It
     * also rejects blocks implementing EntityBlock or FallingBlock, and any default state that
     * fails the further state checks. One of those checks is that Block.m_49916_ must accept the
     * shape from m_60812_, taken in an empty getter at the origin. It always returns the block's
     * default state, so block properties cannot be chosen.
     */
    public static BlockState resolveMaterial(String id) {
        ResourceLocation key = new ResourceLocation(id);
        if (!BuiltInRegistries.f_256975_.m_7804_(key)) {
            throw new IllegalArgumentException("Unknown plot material: " + id);
        }
        Block block = BuiltInRegistries.f_256975_.m_7745_(key);
        BlockState state = block.m_49966_();
        if (block instanceof EntityBlock || block instanceof FallingBlock
                || state.m_60795_()
                || !state.m_60819_().m_76178_()
                || state.m_60823_()
                || !Block.m_49916_(state.m_60812_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_))) {
            throw new IllegalArgumentException("Plot material must be a stable solid cube: " + id);
        }
        return state;
    }

    public PlotSettings settings() {
        return settings;
    }

    @Override
    protected Codec<? extends ChunkGenerator> m_6909_() {
        return CODEC;
    }

    @Override
    public int m_142062_() {
        return -64;
    }

    @Override
    public int m_6331_() {
        return 384;
    }

    @Override
    public int m_6337_() {
        return -63;
    }

    @Override
    public int m_142051_(LevelHeightAccessor level) {
        return settings.surfaceY() + 1;
    }

    /**
     * Example with bedrockY -64 and surfaceY -60: y -64 is bedrock, -63 to -61 are ground, -60
     * comes from the layout, and -59 and above, like anything below -64, is air.
     */
    private BlockState stateAt(int worldX, int y, int worldZ) {
        if (y < settings.bedrockY() || y > settings.surfaceY()) {
            return Blocks.f_50016_.m_49966_();
        }
        if (y == settings.bedrockY()) {
            return Blocks.f_50752_.m_49966_();
        }
        String block = y == settings.surfaceY()
                ? PlotLayout.surfaceBlock(settings, worldX, worldZ)
                : settings.groundBlock();
        return palette.get(block);
    }

    @Override
    public CompletableFuture<ChunkAccess> m_213974_(
            Executor executor,
            Blender blender,
            RandomState randomState,
            StructureManager structureManager,
            ChunkAccess chunk
    ) {
        // Clamps the fill to where the bedrock-to-surface band overlaps the chunk's own range,
        // from m_141937_ up to m_151558_ minus one. If they do not overlap, the loop body never
        // runs and the chunk is returned unchanged.
        int minimum = Math.max(settings.bedrockY(), chunk.m_141937_());
        int maximum = Math.min(settings.surfaceY(), chunk.m_151558_() - 1);
        Heightmap oceanFloor = chunk.m_6005_(Heightmap.Types.OCEAN_FLOOR_WG);
        Heightmap surface = chunk.m_6005_(Heightmap.Types.WORLD_SURFACE_WG);
        BlockPos.MutableBlockPos position = new BlockPos.MutableBlockPos();
        int originX = chunk.m_7697_().m_45604_();
        int originZ = chunk.m_7697_().m_45605_();

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = minimum; y <= maximum; y++) {
                    BlockState state = stateAt(originX + x, y, originZ + z);
                    chunk.m_6978_(position.m_122178_(originX + x, y, originZ + z), state, false);
                    // Each placed state is fed to both heightmaps as it is written, so they stay
                    // in step with the column without a separate recompute pass.
                    oceanFloor.m_64249_(x, y, z, state);
                    surface.m_64249_(x, y, z, state);
                }
            }
        }
        // All work runs on the calling thread; the executor is never used and the returned future
        // is already complete.
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        // Every column reports the same top, one above the surface layer, capped at the level's
        // m_151558_ value. The coordinates and heightmap type do not change the answer.
        return Math.min(settings.surfaceY() + 1, level.m_151558_());
    }

    @Override
    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random) {
        // Builds one state per level height index, starting at m_141937_, from the same stateAt
        // lookup as chunk filling. Column queries and generated chunks therefore agree block for
        // block.
        int base = level.m_141937_();
        BlockState[] states = new BlockState[level.m_141928_()];
        for (int index = 0; index < states.length; index++) {
            states[index] = stateAt(x, base + index, z);
        }
        return new NoiseColumn(base, states);
    }

    /**
     * These overrides have empty bodies, so this generator adds nothing at these hooks.
     */
    @Override
    public void m_214194_(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {
    }

    @Override
    public void m_213679_(
            WorldGenRegion region,
            long seed,
            RandomState randomState,
            BiomeManager biomeManager,
            StructureManager structureManager,
            ChunkAccess chunk,
            GenerationStep.Carving step
    ) {
    }

    @Override
    public void m_6929_(WorldGenRegion region) {
    }

    @Override
    public void m_213609_(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
    }

    @Override
    public void m_255037_(
            RegistryAccess registryAccess,
            ChunkGeneratorStructureState structureState,
            StructureManager structureManager,
            ChunkAccess chunk,
            StructureTemplateManager structureTemplateManager
    ) {
    }

    @Override
    public void m_213600_(List<String> lines, RandomState randomState, BlockPos position) {
        // Adds one line with the plot size in chunks per side and the road style name, for example
        // "Plot 2x2 / RING".
        lines.add("Plot " + settings.plotChunks() + "x" + settings.plotChunks()
                + " / " + settings.roadStyle());
    }
}
