// Stand-in for GTCEu's main class: only the members this mod uses.
package com.gregtechceu.gtceu;

import net.minecraft.resources.ResourceLocation;

public final class GTCEu {
    public static final String MOD_ID = "gtceu";

    private GTCEu() {}

    public static ResourceLocation id(String path) {
        return new ResourceLocation(MOD_ID, path);
    }
}
