// Stand-in for Minecraft's Blocks: only the members this mod uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_284310_().air());
    /**
     * Every block here is a plain Block with default properties, while Minecraft gives campfire,
     * cactus, fire and several others their own subclasses with their own behaviour.
     */
    public static final Block f_50752_ = register("bedrock", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50450_ = register("magma_block", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50683_ = register("campfire", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50684_ = register("soul_campfire", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50128_ = register("cactus", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50685_ = register("sweet_berry_bush", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    public static final Block f_50070_ = register("wither_rose", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    public static final Block f_152499_ = register("powder_snow", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    public static final Block f_50083_ = register("fire", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    public static final Block f_50084_ = register("soul_fire", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));

    /** The vanilla blocks this mod names by id: air, the sixteen concretes and two light blocks. */
    static {
        register("air", f_50016_);
        for (String color : new String[] {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
                "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"}) {
            register(color + "_concrete", new Block(BlockBehaviour.Properties.m_284310_()));
        }
        register("sea_lantern", new Block(BlockBehaviour.Properties.m_284310_()));
        register("glowstone", new Block(BlockBehaviour.Properties.m_284310_()));
    }

    private static Block register(String id, Block block) {
        net.minecraftforge.registries.ForgeRegistries.BLOCKS.register(new net.minecraft.resources.ResourceLocation("minecraft", id), block);
        return block;
    }
}
