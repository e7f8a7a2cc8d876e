/*
 * Reads the fluid stack under the mouse in JEI's recipes screen through reflection, and only when
 * JEI is loaded and the open screen is exactly that class. CopyKeysClient calls fluidUnderMouse
 * after every screen render and keeps a non-null result for a few ticks. jeiLoaded stores the mod
 * check after its first call, so ModList is consulted once.
 */
package com.mirarel.enhancedcore.client.copy;

import com.mirarel.enhancedcore.GTLEnhancedcore;

import java.lang.reflect.Method;
import java.util.Optional;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.gui.recipes.RecipesGui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * JEI-gated, reflective hover lookup for the fluid currently under the cursor in the JEI recipes
 * GUI.
 */
final class CopyHoverLookup {
    private static final String FLUID_TYPE_CLASS = "mezz.jei.api.forge.ForgeTypes";
    private static final String RECIPES_GUI_CLASS = "mezz.jei.gui.recipes.RecipesGui";
    /**
     * Null until the first query, then fixed for the rest of the run; boxed so that null can mean
     * not yet checked.
     */
    private static Boolean jeiLoaded;

    private CopyHoverLookup() {}

    private static boolean jeiPresent() {
        if (jeiLoaded == null) {
            // A null ModList counts as absent, and that answer is cached too, so it is not retried
            // later.
            jeiLoaded = ModList.get() != null && ModList.get().isLoaded("jei");
        }
        return jeiLoaded;
    }

    /** The fluid stack under the cursor in a JEI recipes GUI, or {@code null} if none/unsupported. */
    @Nullable
    static FluidStack fluidUnderMouse(@Nullable Screen screen) {
        // The class names must match exactly, so a subclass of RecipesGui also yields null.
        if (screen == null || !jeiPresent() || !RECIPES_GUI_CLASS.equals(screen.getClass().getName())) {
            return null;
        }
        try {
            Class<?> forgeTypes = Class.forName(FLUID_TYPE_CLASS);
            // Read as a static field, hence the null receiver; anything that is not an
            // IIngredientType ends the lookup.
            Object fluidType = forgeTypes.getField("FLUID_STACK").get(null);
            if (!(fluidType instanceof IIngredientType<?> type)) {
                return null;
            }
            Method method = RecipesGui.class.getMethod("getIngredientUnderMouse", IIngredientType.class);
            Object result = method.invoke(screen, type);
            // An empty Optional, a non-fluid ingredient or an empty stack all fall through to the
            // final null.
            if (result instanceof Optional<?> optional
                    && optional.orElse(null) instanceof FluidStack stack && !stack.isEmpty()) {
                return stack;
            }
        } catch (ReflectiveOperationException | LinkageError failure) {
            // Any JEI-API drift must never crash: the fluid copy just stays inactive.
            GTLEnhancedcore.LOGGER.debug("JEI fluid lookup unavailable", failure);
        }
        return null;
    }
}
