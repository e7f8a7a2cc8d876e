// Stand-in for GTCEu's ComponentItem: only the members this mod uses. It hands use, use on a block,
// inventory ticks and its held-item UI to the components attached to it, as GTCEu does.
package com.gregtechceu.gtceu.api.item;

import com.gregtechceu.gtceu.api.item.component.IInteractionItem;
import com.gregtechceu.gtceu.api.item.component.IItemComponent;
import com.gregtechceu.gtceu.api.item.component.IItemLifeCycle;
import com.gregtechceu.gtceu.api.item.component.IItemUIFactory;
import com.lowdragmc.lowdraglib.gui.factory.HeldItemUIFactory;
import com.lowdragmc.lowdraglib.gui.modular.ModularUI;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class ComponentItem extends Item implements HeldItemUIFactory.IHeldItemUIHolder {
    private final List<IItemComponent> components = new ArrayList<>();

    protected ComponentItem(Properties properties) {
        super(properties);
    }

    public static ComponentItem create(Properties properties) {
        return new ComponentItem(properties);
    }

    public void attachComponents(IItemComponent... attached) {
        components.addAll(List.of(attached));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        for (IItemComponent component : components) {
            if (component instanceof IInteractionItem interaction) {
                var result = interaction.use(this, level, player, hand);
                if (result.result() != InteractionResult.PASS) return result;
            }
        }
        return super.m_7203_(level, player, hand);
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        for (IItemComponent component : components) {
            if (component instanceof IInteractionItem interaction) {
                var result = interaction.onItemUseFirst(stack, context);
                if (result != InteractionResult.PASS) return result;
            }
        }
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        for (IItemComponent component : components) {
            if (component instanceof IInteractionItem interaction) {
                var result = interaction.useOn(context);
                if (result != InteractionResult.PASS) return result;
            }
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        for (IItemComponent component : components) {
            if (component instanceof IItemLifeCycle lifeCycle) lifeCycle.inventoryTick(stack, level, entity, slot, selected);
        }
    }

    @Override
    public ModularUI createUI(Player player, HeldItemUIFactory.HeldItemHolder holder) {
        for (IItemComponent component : components) {
            if (component instanceof IItemUIFactory factory) return factory.createUI(holder, player);
        }
        return null;
    }
}
