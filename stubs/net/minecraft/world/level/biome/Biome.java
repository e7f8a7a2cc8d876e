// Stand-in for Minecraft's Biome: only the members this mod uses. The holder codec writes the
// biome's key and reads it back as an unbound reference (there are no registry ops here).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Biome {
    public static final Codec<Holder<Biome>> f_47431_ = Codec.STRING.comapFlatMap(
            id -> com.mojang.serialization.DataResult.success(
                    new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(id)), null)),
            holder -> holder.m_203543_().orElseThrow().m_135782_().toString());
}
