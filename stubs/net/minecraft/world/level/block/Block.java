// Stand-in for Minecraft's Block: only the members this mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.HashMap;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        var builder = new StateDefinition.Builder<Block, BlockState>();
        m_7926_(builder);
        f_49792_ = builder.create();
        var values = new HashMap<Property<?>, Comparable<?>>();
        for (Property<?> property : f_49792_.m_61092_()) values.put(property, property.m_6908_().iterator().next());
        defaultState = new BlockState(this, values);
    }

    private static final java.util.List<BlockState> STATE_IDS = new java.util.ArrayList<>();

    /** getId: the state's number in the state registry (numbered as first asked for) */
    public static synchronized int m_49956_(BlockState state) {
        int id = STATE_IDS.indexOf(state);
        if (id >= 0) return id;
        STATE_IDS.add(state);
        return STATE_IDS.size() - 1;
    }

    /** stateById: air for an unknown number */
    public static synchronized BlockState m_49803_(int id) {
        return id >= 0 && id < STATE_IDS.size() ? STATE_IDS.get(id) : Blocks.f_50016_.m_49966_();
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void m_49959_(BlockState state) {
        defaultState = state;
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    @Override
    public Item m_5456_() {
        // Each block, air included, lazily gets its own new BlockItem that is never registered;
        // Minecraft looks up the item registered for the block and gives air if there is none.
        if (item == null) item = new BlockItem(this, new Item.Properties());
        return item;
    }

    public StateDefinition<Block, BlockState> m_49965_() {
        return f_49792_;
    }

    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(this);
    }

    /** getDrops: a block drops itself. */
    public static java.util.List<ItemStack> m_49874_(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos,
                                                      net.minecraft.world.level.block.entity.BlockEntity blockEntity,
                                                      net.minecraft.world.entity.Entity entity, ItemStack tool) {
        // Every argument but the state is ignored; Minecraft builds the drops from the block's
        // loot table, tool and block entity.
        return java.util.List.of(new ItemStack(state.m_60734_()));
    }

    public static boolean m_49916_(VoxelShape shape) {
        // Only the very object that Shapes.m_83144_ returns counts as full; Minecraft compares
        // geometry, so an equal shape built another way also counts.
        return shape == Shapes.m_83144_();
    }

    /** Host side: what BlockStateBase reads from the block's properties. */
    public BlockBehaviour.Properties properties() {
        return properties;
    }

    public boolean isAir() {
        return properties.air;
    }

    /** getName: the translatable "block.<namespace>.<path>" of its registry id. */
    public net.minecraft.network.chat.MutableComponent m_49954_() {
        net.minecraft.resources.ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(this);
        return net.minecraft.network.chat.Component.m_237115_(id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_());
    }
}
