// Stand-in for Minecraft's Player: only the members this mod uses.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    /** inventoryMenu */
    public final net.minecraft.world.inventory.InventoryMenu f_36095_ =
            new net.minecraft.world.inventory.InventoryMenu(new Inventory(this), true, this);
    /** containerMenu */
    public net.minecraft.world.inventory.AbstractContainerMenu f_36096_ = f_36095_;

    protected Player(GameProfile profile) {
        this.profile = profile;
    }

    /** getGameProfile */
    public GameProfile m_36316_() { return profile; }

    private final Abilities abilities = new Abilities();
    /**
     * This Inventory is not the one the menu above wraps, since that menu got its own new
     * Inventory; in Minecraft the inventory menu wraps the player's own inventory.
     */
    private final Inventory inventory = new Inventory(this);
    /** Host side: the messages shown to the player, and the stacks it dropped. */
    public final java.util.List<net.minecraft.network.chat.Component> shownMessages = new java.util.ArrayList<>();
    public final java.util.List<ItemStack> droppedStacks = new java.util.ArrayList<>();

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** displayClientMessage */
    public void m_5661_(net.minecraft.network.chat.Component message, boolean actionBar) { shownMessages.add(message); }

    /** drop */
    public void m_36176_(ItemStack stack, boolean includeThrower) { droppedStacks.add(stack.m_41777_()); }

    /** getAbilities */
    public Abilities m_150110_() { return abilities; }

    public Abilities getAbilities() { return m_150110_(); }

    /** mayUseItemAt: a player who may build may use items anywhere. */
    public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) { return abilities.mayBuild; }

    /**
     * This only returns mayBuild; Minecraft also lets a player who may not build use a stack on a
     * block its adventure-mode tags allow.
     */
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) { return m_36204_(pos, face, stack); }

    private final net.minecraft.world.item.ItemCooldowns cooldowns = new net.minecraft.world.item.ItemCooldowns();

    /** getCooldowns */
    public net.minecraft.world.item.ItemCooldowns m_36335_() { return cooldowns; }
}
