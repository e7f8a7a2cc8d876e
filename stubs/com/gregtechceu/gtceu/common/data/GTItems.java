// Stand-in for GTCEu's GTItems: only the members this mod uses.
package com.gregtechceu.gtceu.common.data;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public class GTItems {
    private static final Item DATA_STICK = new Item(new Item.Properties());
    public static final Supplier<Item> TOOL_DATA_STICK = () -> DATA_STICK;
}
