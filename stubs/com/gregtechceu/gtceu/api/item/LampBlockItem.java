// Stand-in for GTCEu's LampBlockItem: only the members this mod uses.
package com.gregtechceu.gtceu.api.item;

import com.gregtechceu.gtceu.common.block.LampBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public class LampBlockItem extends BlockItem {
    public LampBlockItem(LampBlock block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public LampBlock m_40614_() {
        return (LampBlock) super.m_40614_();
    }

    public LampBlock getBlock() {
        return m_40614_();
    }
}
