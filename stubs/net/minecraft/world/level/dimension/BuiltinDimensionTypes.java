// Stand-in for Minecraft's BuiltinDimensionTypes: only the members this mod uses.
package net.minecraft.world.level.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltinDimensionTypes {
    public static final ResourceKey<DimensionType> f_223538_ =
            ResourceKey.m_135785_(Registries.f_256787_, new ResourceLocation("minecraft", "overworld"));

    private BuiltinDimensionTypes() {}
}
