// Stand-in for Minecraft's BuiltInRegistries: only the members this mod uses; as in Forge, the
// vanilla registry is the Forge one.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public final class BuiltInRegistries {
    public static final Registry<net.minecraft.world.item.Item> f_257033_ =
            (ForgeRegistry<net.minecraft.world.item.Item>) ForgeRegistries.ITEMS;

    public static final Registry<Fluid> f_257020_ = (ForgeRegistry<Fluid>) ForgeRegistries.FLUIDS;

    public static final Registry<net.minecraft.world.level.block.Block> f_256975_ =
            (ForgeRegistry<net.minecraft.world.level.block.Block>) ForgeRegistries.BLOCKS;

    static {
        net.minecraft.world.level.block.Blocks.f_50016_.getClass(); // the vanilla blocks register on load
    }

    private BuiltInRegistries() {}
}
