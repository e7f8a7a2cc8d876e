// Stand-in for Minecraft's Item: only the members this mod uses.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    /**
     * The properties are ignored, so a stack size set with m_41487_ never reaches the item, unlike
     * Minecraft's Item, which reads them.
     */
    public Item(Properties properties) {}

    @Override
    public Item m_5456_() {
        return this;
    }

    /** getDescription: the translatable "item.<namespace>.<path>" of its registry id. */
    public net.minecraft.network.chat.Component m_41466_() {
        net.minecraft.resources.ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(this);
        return net.minecraft.network.chat.Component.m_237115_(id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_());
    }

    public static class Properties {
        public int maxStackSize = 64;

        /** stacksTo */
        public Properties m_41487_(int size) {
            maxStackSize = size;
            return this;
        }
    }

    /** getName */
    public net.minecraft.network.chat.Component m_7626_(ItemStack stack) { return m_41466_(); }

    /** use */
    public net.minecraft.world.InteractionResultHolder<ItemStack> m_7203_(net.minecraft.world.level.Level level,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** useOn */
    public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** Forge: onItemUseFirst */
    public net.minecraft.world.InteractionResult onItemUseFirst(ItemStack stack, net.minecraft.world.item.context.UseOnContext context) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** inventoryTick */
    public void m_6883_(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity,
            int slot, boolean selected) {}

    /** appendHoverText */
    public void m_7373_(ItemStack stack, net.minecraft.world.level.Level level,
            java.util.List<net.minecraft.network.chat.Component> tooltip, TooltipFlag flag) {}
}
