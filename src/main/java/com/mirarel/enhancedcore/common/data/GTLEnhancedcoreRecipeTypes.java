/*
 * Recipe types this mod adds to GTCEu. BRILLIANT_STARS is the stellar vortex station's type; the
 * station runs no recipes of its own, so the type serves its display and tooltip. EXTREME_REACTOR
 * is the extreme reactor's: GTLEnhancedcoreGTAddon adds its one fuel recipe. Types register
 * when this class loads, which init triggers before any machine definition names them.
 */
package com.mirarel.enhancedcore.common.data;

import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.common.data.GTRecipeTypes;

public final class GTLEnhancedcoreRecipeTypes {
    public static final GTRecipeType BRILLIANT_STARS = GTRecipeTypes.register("brilliant_stars", GTRecipeTypes.MULTIBLOCK);
    public static final GTRecipeType EXTREME_REACTOR = GTRecipeTypes.register("extreme_reactor", GTRecipeTypes.MULTIBLOCK);

    private GTLEnhancedcoreRecipeTypes() {}

    public static void init() {}
}
