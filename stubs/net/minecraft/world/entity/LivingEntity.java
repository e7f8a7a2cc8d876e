// Stand-in for Minecraft's LivingEntity: only the members this mod uses.
package net.minecraft.world.entity;

public abstract class LivingEntity extends Entity {

    /**
     * Hands live in this map, not in Minecraft's equipment slots; a hand never set reads as the
     * default stack.
     */
    private final java.util.Map<net.minecraft.world.InteractionHand, net.minecraft.world.item.ItemStack> hands =
            new java.util.EnumMap<>(net.minecraft.world.InteractionHand.class);

    /** getItemInHand */
    public net.minecraft.world.item.ItemStack m_21120_(net.minecraft.world.InteractionHand hand) {
        return hands.getOrDefault(hand, net.minecraft.world.item.ItemStack.f_41583_);
    }

    /** setItemInHand */
    public void m_21008_(net.minecraft.world.InteractionHand hand, net.minecraft.world.item.ItemStack stack) { hands.put(hand, stack); }

    /** getMainHandItem, getOffhandItem */
    public net.minecraft.world.item.ItemStack m_21205_() { return m_21120_(net.minecraft.world.InteractionHand.MAIN_HAND); }
    public net.minecraft.world.item.ItemStack m_21206_() { return m_21120_(net.minecraft.world.InteractionHand.OFF_HAND); }

    /** isSleeping */
    public boolean m_5803_() { return false; }
}
