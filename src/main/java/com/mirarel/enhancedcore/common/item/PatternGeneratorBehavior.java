/*
 * Drives the pattern generator item from its held-item events. Using the item in air opens a UI,
 * using it on a block starts a transfer when armed, and every inventory tick advances any running
 * transfer. The settings live in the stack's tag under GTLPatternSettings, and the transferArmed
 * flag in them links use and onItemUseFirst. use always cancels any transfer and clears the flag
 * before the UI opens, so the UI always starts disarmed.
 */
package com.mirarel.enhancedcore.common.item;

import com.gregtechceu.gtceu.api.gui.GuiTextures;
import com.gregtechceu.gtceu.api.item.component.IItemLifeCycle;
import com.gregtechceu.gtceu.api.item.component.IItemUIFactory;
import com.mirarel.enhancedcore.common.gui.PatternGeneratorWidget;
import com.lowdragmc.lowdraglib.gui.factory.HeldItemUIFactory;
import com.lowdragmc.lowdraglib.gui.modular.ModularUI;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class PatternGeneratorBehavior implements IItemUIFactory, IItemLifeCycle {
    /**
     * A single shared instance holds no fields; all state sits in the stack and in
     * PatternGeneratorTransfer.
     */
    public static final PatternGeneratorBehavior INSTANCE = new PatternGeneratorBehavior();

    @Override
    public ModularUI createUI(HeldItemUIFactory.HeldItemHolder holder, Player player) {
        return new ModularUI(310, 240, holder, player)
                .background(GuiTextures.BACKGROUND)
                .widget(new PatternGeneratorWidget(holder));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Item item, Level level, Player player, InteractionHand hand) {
        // Only the server side cancels, saves and opens the UI, while both sides return SUCCESS.
        if (player instanceof ServerPlayer serverPlayer) {
            PatternGeneratorTransfer.cancel(serverPlayer);
            PatternGeneratorSettings settings = PatternGeneratorSettings.load(player.m_21120_(hand));
            settings.transferArmed = false;
            // The edited settings are written back under the same key that load reads, so the
            // cleared flag persists.
            player.m_21120_(hand).m_41784_().m_128365_("GTLPatternSettings", settings.write());
            HeldItemUIFactory.INSTANCE.openUI(serverPlayer, hand);
        }
        return new InteractionResultHolder<>(InteractionResult.SUCCESS, player.m_21120_(hand));
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        // When the item is not armed, PASS lets the usual block-use handling, including useOn, go
        // ahead.
        if (!PatternGeneratorSettings.load(stack).transferArmed) {
            return InteractionResult.PASS;
        }
        // When armed, the use is claimed on both sides, but the transfer begins only for a server
        // player.
        if (context.m_43723_() instanceof ServerPlayer player) {
            PatternGeneratorTransfer.begin(player, context);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // The transfer is ticked for whatever slot the stack is in; the selected flag is ignored.
        if (entity instanceof ServerPlayer player) {
            PatternGeneratorTransfer.tick(player, stack);
        }
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // This is reached only when the item is not armed, and it shows the server player a
        // message under this translation key.
        if (context.m_43723_() instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237115_("message.gtl_enhancedcore.pattern_generator.right_click_air"), true);
        }
        return InteractionResult.SUCCESS;
    }
}
