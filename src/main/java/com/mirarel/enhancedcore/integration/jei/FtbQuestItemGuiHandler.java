/*
 * Lets JEI look up item stacks hovered in FTB Quests' quest view. One handler instance serves two
 * roles: apply gives JEI a full-screen GUI area only while a quest is open, and
 * getClickableIngredientUnderMouse finds the stack under the cursor. That lookup first checks that
 * the quest view panel is first among the modal panels, refreshes mouse-over state, then runs
 * findItem depth-first over nested panels. Task and reward buttons supply the stack, and the first
 * stack whose widget bounds contain the cursor is returned.
 */
package com.mirarel.enhancedcore.integration.jei;

import com.mirarel.enhancedcore.mixin.ftblibrary.client.QuestModalPanelsAccessor;

import dev.ftb.mods.ftblibrary.ui.Panel;
import dev.ftb.mods.ftblibrary.ui.ScreenWrapper;
import dev.ftb.mods.ftblibrary.ui.Widget;
import dev.ftb.mods.ftblibrary.util.client.PositionedIngredient;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;
import dev.ftb.mods.ftbquests.client.gui.quests.RewardButton;
import dev.ftb.mods.ftbquests.client.gui.quests.TaskButton;

import java.util.List;
import java.util.Optional;

import mezz.jei.api.gui.builder.IClickableIngredientFactory;
import mezz.jei.api.gui.handlers.IGlobalGuiHandler;
import mezz.jei.api.gui.handlers.IGuiProperties;
import mezz.jei.api.gui.handlers.IScreenHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.runtime.IClickableIngredient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;

/**
 * JEI handler that exposes the {@link ItemStack} under the mouse in FTB Quests' quest view panel,
 * from task buttons and reward buttons, so JEI can look it up.
 */
public final class FtbQuestItemGuiHandler implements IGlobalGuiHandler, IScreenHandler<ScreenWrapper> {
    /**
     * Private, so instances come only from register.
     */
    private FtbQuestItemGuiHandler() {
    }

    /**
     * The same instance is registered twice: globally, so JEI asks it for hovered ingredients, and
     * for ScreenWrapper, so JEI calls apply on FTB Library screens.
     */
    public static void register(IGuiHandlerRegistration registration) {
        FtbQuestItemGuiHandler handler = new FtbQuestItemGuiHandler();
        registration.addGlobalGuiHandler(handler);
        registration.addGuiScreenHandler(ScreenWrapper.class, handler);
    }

    @Override
    public IGuiProperties apply(ScreenWrapper screenWrapper) {
        // Null means no GUI properties, both for wrapped GUIs other than QuestScreen and for a
        // QuestScreen with no quest open.
        if (screenWrapper.getGui() instanceof QuestScreen questScreen && questScreen.isViewingQuest()) {
            return new QuestScreenProperties(screenWrapper.getClass(), screenWrapper.f_96543_, screenWrapper.f_96544_);
        }
        return null;
    }

    /**
     * Reports the whole screen as the GUI area: left and top are always 0, and the GUI size equals
     * the screen size, so a 480x270 screen gives a 480x270 GUI at 0,0.
     */
    private record QuestScreenProperties(Class<? extends Screen> screenClass,
                                         int width,
                                         int height) implements IGuiProperties {
        @Override
        public Class<? extends Screen> getScreenClass() {
            return this.screenClass;
        }

        @Override
        public int getGuiLeft() {
            return 0;
        }

        @Override
        public int getGuiTop() {
            return 0;
        }

        @Override
        public int getGuiXSize() {
            return this.width;
        }

        @Override
        public int getGuiYSize() {
            return this.height;
        }

        @Override
        public int getScreenWidth() {
            return this.width;
        }

        @Override
        public int getScreenHeight() {
            return this.height;
        }
    }

    @Override
    public Optional<? extends IClickableIngredient<?>> getClickableIngredientUnderMouse(IClickableIngredientFactory clickableIngredientFactory, double mouseX, double mouseY) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        // The last check compares the first modal panel with the quest view panel; if any other
        // panel is first, lookup stops, so stacks beneath it are not reported.
        if (!(screen instanceof ScreenWrapper screenWrapper)
                || !(screenWrapper.getGui() instanceof QuestScreen questScreen)
                || !questScreen.isViewingQuest()
                || !(questScreen instanceof QuestModalPanelsAccessor accessor)
                || accessor.enhanced$getQuestModalPanels().peekFirst() != questScreen.viewQuestPanel) {
            return Optional.empty();
        }

        // findItem tests isMouseOver rather than raw coordinates, so mouse-over state is refreshed
        // here first; the casts truncate, so 12.7 becomes 12.
        questScreen.updateMouseOver((int) mouseX, (int) mouseY);
        return findItem(clickableIngredientFactory, questScreen.viewQuestPanel, mouseX, mouseY);
    }

    /**
     * Returns empty for a panel that is disabled or not under the mouse, which prunes its whole
     * subtree.
     */
    private static Optional<? extends IClickableIngredient<?>> findItem(IClickableIngredientFactory clickableIngredientFactory, Panel panel, double mouseX, double mouseY) {
        if (!panel.isEnabled() || !panel.isMouseOver()) {
            return Optional.empty();
        }

        // Saves the panel's offset flag and forces it on while widget positions are read; the
        // finally block restores the saved value on every return or exception.
        boolean offset = panel.isOffset();
        panel.setOffset(true);

        try {
            List<Widget> widgets = panel.getWidgets();

            // Walk topmost widgets first
            for (int i = widgets.size() - 1; i >= 0; --i) {
                Widget widget = widgets.get(i);

                if (!widget.isEnabled() || !widget.shouldDraw() || !widget.isMouseOver()) {
                    continue;
                }

                // A child panel that yields nothing does not end the search, so the widgets below
                // it are still tried.
                if (widget instanceof Panel childPanel) {
                    Optional<? extends IClickableIngredient<?>> childIngredient = findItem(clickableIngredientFactory, childPanel, mouseX, mouseY);

                    if (childIngredient.isPresent()) {
                        return childIngredient;
                    }
                } else {
                    Optional<PositionedIngredient> optionalInput;

                    // Task buttons resolve the ingredient under the mouse themselves, while
                    // rewards are queried through their reward with the button passed in; every
                    // other non-panel widget is skipped.
                    if (widget instanceof TaskButton taskButton) {
                        optionalInput = taskButton.getIngredientUnderMouse();
                    } else if (widget instanceof RewardButton rewardButton) {
                        optionalInput = rewardButton.reward.getIngredient(rewardButton);
                    } else {
                        continue;
                    }

                    if (optionalInput.isPresent()) {
                        Object ingredient = optionalInput.get().ingredient();

                        // Only ItemStack ingredients pass, and the cursor must lie in the widget's
                        // half-open box: with x=10 and width=18, mouseX from 10 up to just below
                        // 28 matches, but 28 does not.
                        if (ingredient instanceof ItemStack stack
                                && !stack.m_41619_()
                                && mouseX >= widget.getX()
                                && mouseX < widget.getX() + widget.width
                                && mouseY >= widget.getY()
                                && mouseY < widget.getY() + widget.height) {
                            // The clickable area is the whole widget's bounds, not the
                            // ingredient's own position.
                            return clickableIngredientFactory.createBuilder(stack.m_41777_())
                                    .buildWithArea(widget.getX(), widget.getY(), widget.width, widget.height);
                        }
                    }
                }
            }

            return Optional.empty();
        } finally {
            panel.setOffset(offset);
        }
    }
}
