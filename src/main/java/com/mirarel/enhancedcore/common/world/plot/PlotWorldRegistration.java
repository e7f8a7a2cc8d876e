/*
 * Registers the plot chunk generator codec under the mod's namespace through a deferred register,
 * and builds a new WorldDimensions whose overworld stem uses a PlotChunkGenerator. register must
 * run with the mod event bus so the codec entry exists before worlds using the generator are
 * loaded or saved.
 */
package com.mirarel.enhancedcore.common.world.plot;

import com.mojang.serialization.Codec;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the plot chunk generator and builds world dimensions with a plot overworld.
 */
public final class PlotWorldRegistration {

    public static final String MOD_ID = "gtl_enhancedcore";
    /**
     * Deferred register for chunk generator codecs; its entries are only registered once
     * register(bus) attaches it to the event bus.
     */
    private static final DeferredRegister<Codec<? extends ChunkGenerator>> GENERATORS =
            DeferredRegister.create(Registries.f_256783_, MOD_ID);
    public static final RegistryObject<Codec<? extends ChunkGenerator>> PLOT_GENERATOR =
            GENERATORS.register("plot", () -> PlotChunkGenerator.CODEC);

    private PlotWorldRegistration() {}

    public static void register(IEventBus bus) {
        GENERATORS.register(bus);
    }

    public static WorldDimensions withPlotOverworld(RegistryAccess access, WorldDimensions dimensions,
            PlotSettings settings) {
        // Rebuilds the dimension set from the existing dimensions map, a dimension type holder
        // looked up in the registry, and a new generator given one fixed biome holder plus the
        // settings.
        return new WorldDimensions(WorldDimensions.m_247534_(dimensions.f_243948_(),
                access.m_175515_(Registries.f_256787_).m_246971_(BuiltinDimensionTypes.f_223538_),
                new PlotChunkGenerator(access.m_175515_(Registries.f_256952_).m_246971_(Biomes.f_48202_),
                        settings)));
    }
}
