/*
 * Holds the singularity cell settings that the server uses, read from
 * infinity_singularity_recipes.json. inject runs on the server thread after the recipe reload that
 * follows a saved edit, and replaces the live settings with the file's recipes; until the first
 * inject the settings are empty. A file that cannot be read is logged and the old settings stay.
 */
package com.mirarel.enhancedcore.common.config;

import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.common.data.machine.InfinitySingularityRecipeLoader;

import java.io.IOException;
import java.util.List;

public final class InfinityCellConfigInjector {
    private static volatile List<InfinitySingularityRecipeLoader.Recipe> current = List.of();

    private InfinityCellConfigInjector() {}

    public static void inject() {
        try {
            current = InfinitySingularityRecipeLoader.read();
        } catch (IOException error) {
            GTLEnhancedcore.LOGGER.error("Unable to read the infinity cell settings", error);
        }
    }

    public static List<InfinitySingularityRecipeLoader.Recipe> current() {
        return current;
    }
}
