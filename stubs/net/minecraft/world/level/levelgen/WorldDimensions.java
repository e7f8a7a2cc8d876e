// Stand-in for Minecraft's WorldDimensions: keeps the dimension stems by key.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraftforge.registries.ForgeRegistry;

public record WorldDimensions(Registry<LevelStem> f_243948_) {
    /** withOverworld: a copy of the stems whose overworld uses that type and generator. */
    public static Registry<LevelStem> m_247534_(Registry<LevelStem> dimensions, Holder<DimensionType> type,
            ChunkGenerator generator) {
        ForgeRegistry<LevelStem> copy = new ForgeRegistry<>();
        ResourceLocation overworld = LevelStem.f_63971_.m_135782_();
        copy.register(overworld, new LevelStem(type, generator));
        for (ResourceLocation key : ((ForgeRegistry<LevelStem>) dimensions).getKeys()) {
            if (!key.equals(overworld)) copy.register(key, dimensions.m_7745_(key));
        }
        return copy;
    }

    /** overworld: the overworld stem's generator, or null */
    public ChunkGenerator m_246737_() {
        LevelStem stem = f_243948_.m_7745_(LevelStem.f_63971_.m_135782_());
        return stem == null ? null : stem.f_63976_();
    }
}
