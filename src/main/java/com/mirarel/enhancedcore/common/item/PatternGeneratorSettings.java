/*
 * What a pattern generator stack remembers, kept in its tag under GTLPatternSettings: the search
 * query typed into its UI, the numeric registry ids of the items and fluids that query matched
 * (bit sets stored as byte arrays), and whether the next use on a block starts a transfer. A stack
 * without the tag loads the defaults: no query, nothing matched, disarmed.
 */
package com.mirarel.enhancedcore.common.item;

import java.util.BitSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class PatternGeneratorSettings {
    public String query = "";
    public BitSet items = new BitSet();
    public BitSet fluids = new BitSet();
    public boolean transferArmed;

    public static PatternGeneratorSettings load(ItemStack stack) {
        PatternGeneratorSettings settings = new PatternGeneratorSettings();
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("GTLPatternSettings")) return settings;
        CompoundTag data = tag.m_128469_("GTLPatternSettings");
        settings.query = data.m_128461_("query");
        settings.items = BitSet.valueOf(data.m_128463_("items"));
        settings.fluids = BitSet.valueOf(data.m_128463_("fluids"));
        settings.transferArmed = data.m_128471_("transferArmed");
        return settings;
    }

    public CompoundTag write() {
        CompoundTag data = new CompoundTag();
        data.m_128359_("query", query);
        data.m_128382_("items", items.toByteArray());
        data.m_128382_("fluids", fluids.toByteArray());
        data.m_128379_("transferArmed", transferArmed);
        return data;
    }
}
