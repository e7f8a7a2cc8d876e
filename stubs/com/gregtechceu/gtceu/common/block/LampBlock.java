// Stand-in for GTCEu's LampBlock: its three flag properties and the stack data that carries them.
package com.gregtechceu.gtceu.common.block;

import com.gregtechceu.gtceu.api.item.LampBlockItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LampBlock extends Block {
    public static final BooleanProperty INVERTED = BooleanProperty.m_61465_("inverted");
    public static final BooleanProperty BLOOM = BooleanProperty.m_61465_("bloom");
    public static final BooleanProperty LIGHT = BooleanProperty.m_61465_("light");
    public static final String TAG_INVERTED = "inverted", TAG_BLOOM = "bloom", TAG_LIT = "lit";
    private Item item;

    public LampBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(INVERTED, false).m_61124_(BLOOM, true).m_61124_(LIGHT, true));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(INVERTED, BLOOM, LIGHT);
    }

    @Override
    public Item m_5456_() {
        // Makes its own unregistered LampBlockItem on first call and keeps it, where vanilla
        // Block.asItem looks up the item registered for the block.
        if (item == null) item = new LampBlockItem(this, new Item.Properties());
        return item;
    }

    public ItemStack getStackFromIndex(int i) {
        ItemStack stack = new ItemStack(this);
        CompoundTag tag = new CompoundTag();
        tag.m_128379_(TAG_INVERTED, (i & 1) == 1);
        tag.m_128379_(TAG_BLOOM, (i & 2) == 2);
        tag.m_128379_(TAG_LIT, (i & 4) == 4);
        stack.m_41751_(tag);
        return stack;
    }
}
