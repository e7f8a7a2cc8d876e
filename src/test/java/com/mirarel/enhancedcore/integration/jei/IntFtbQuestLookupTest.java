/*
 * Checks that the JEI plugin's GUI handlers find the item under the mouse in the front FTB Quests
 * quest panel. The test registers the plugin's handlers into a list and builds a quest screen
 * whose view panel holds one task button. It installs that screen as the current Minecraft screen
 * and queries the global handler at points on and off the button, then again after another modal
 * panel is pushed on top. The cleanup after each test clears the current screen and the loaded-mod
 * flags so no later test inherits them.
 */
package com.mirarel.enhancedcore.integration.jei;

import static org.junit.jupiter.api.Assertions.*;

import dev.ftb.mods.ftblibrary.ui.ModalPanel;
import dev.ftb.mods.ftblibrary.ui.ScreenWrapper;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;
import dev.ftb.mods.ftbquests.client.gui.quests.TaskButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.gui.builder.IClickableIngredientFactory;
import mezz.jei.api.gui.handlers.IGlobalGuiHandler;
import mezz.jei.api.gui.handlers.IScreenHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.runtime.IClickableIngredient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class IntFtbQuestLookupTest {
    /**
     * Records the ingredient and the x, y, width and height the factory was called with, so the
     * test can compare the reported area as a plain list.
     */
    record Clicked(Object ingredient, List<Integer> area) implements IClickableIngredient<Object> {}

    @AfterEach
    void closeScreen() {
        // Clears the shared screen and the mod flags set by the test, because both live in global
        // state that outlasts this test.
        Minecraft.m_91087_().f_91080_ = null;
        ModList.get().setLoaded("ftbquests", false);
        ModList.get().setLoaded("ftblibrary", false);
    }

    @Test
    void hoveredTaskItemIsClickableInTheFrontQuestPanel() {
        // Both quest mods are flagged as loaded before the plugin registers its handlers.
        ModList.get().setLoaded("ftbquests", true);
        ModList.get().setLoaded("ftblibrary", true);
        // Handlers are stored in registration order: index 0 is read as the global handler and
        // index 1 as the screen handler, so the casts below depend on that order.
        List<Object> handlers = new ArrayList<>();
        new GTLEnhancedcoreJEIPlugin().registerGuiHandlers(new IGuiHandlerRegistration() {
            @Override
            public void addGlobalGuiHandler(IGlobalGuiHandler handler) {
                handlers.add(handler);
            }

            @Override
            public <T extends Screen> void addGuiScreenHandler(Class<T> type, IScreenHandler<T> handler) {
                handlers.add(handler);
            }
        });
        QuestScreen quest = new QuestScreen();
        quest.setViewingQuest(true);
        quest.pushModalPanel(quest.viewQuestPanel);
        // The panel starts at x 10 and the task at local x 5, so the button covers absolute x 15
        // to 33 and y 5 to 23; mouse x 20 falls inside it and mouse x 40 falls outside.
        quest.viewQuestPanel.posX = 10;
        quest.viewQuestPanel.width = quest.viewQuestPanel.height = 100;
        ItemStack stack = new ItemStack(new Item(new Item.Properties()));
        TaskButton task = new TaskButton(quest.viewQuestPanel, stack);
        task.posX = task.posY = 5;
        task.width = task.height = 18;
        quest.viewQuestPanel.add(task);
        ScreenWrapper wrapper = new ScreenWrapper(quest);
        Minecraft.m_91087_().f_91080_ = wrapper;
        // The factory echoes its arguments into a Clicked, which exposes the area the handler
        // computed.
        IClickableIngredientFactory factory = ingredient -> (x, y, w, h) -> Optional.of(new Clicked(ingredient, List.of(x, y, w, h)));
        IGlobalGuiHandler global = (IGlobalGuiHandler) handlers.get(0);

        Clicked clicked = (Clicked) global.getClickableIngredientUnderMouse(factory, 20, 10).orElseThrow();
        // The reported ingredient must be a different stack from the task's own stack but hold the
        // same item.
        assertNotSame(stack, clicked.ingredient());
        assertSame(stack.m_41720_(), ((ItemStack) clicked.ingredient()).m_41720_());
        // The area is the button's rectangle in screen coordinates: local x 5 plus the panel's x
        // 10 gives 15, with y 5 and size 18 by 18.
        assertEquals(List.of(15, 5, 18, 18), clicked.area());
        assertTrue(global.getClickableIngredientUnderMouse(factory, 40, 10).isEmpty());
        @SuppressWarnings("unchecked")
        var screens = (IScreenHandler<ScreenWrapper>) handlers.get(1);
        // The screen handler reports a GUI width equal to the wrapper's f_96543_ value.
        assertEquals(wrapper.f_96543_, screens.apply(wrapper).getGuiXSize());

        // Once a new modal panel sits in front of the quest panel, the same point that hit the
        // task must find nothing.
        quest.pushModalPanel(new ModalPanel(quest));
        assertTrue(global.getClickableIngredientUnderMouse(factory, 20, 10).isEmpty());
    }
}
