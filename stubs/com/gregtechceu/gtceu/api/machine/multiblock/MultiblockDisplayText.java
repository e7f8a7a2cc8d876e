// Stand-in for GTCEu's MultiblockDisplayText: only the members this mod uses. The host's builder
// adds status lines; here it adds none.
package com.gregtechceu.gtceu.api.machine.multiblock;

import com.gregtechceu.gtceu.api.recipe.GTRecipeType;

import java.util.List;

import net.minecraft.network.chat.Component;

public final class MultiblockDisplayText {
    private MultiblockDisplayText() {}

    public static Builder builder(List<Component> textList, boolean isStructureFormed) {
        return new Builder();
    }

    public static final class Builder {
        public Builder setWorkingStatus(boolean isWorkingEnabled, boolean isActive) { return this; }

        public Builder addMachineModeLine(GTRecipeType recipeType) { return this; }

        public Builder addWorkingStatusLine() { return this; }

        public Builder addProgressLine(double progressPercent) { return this; }
    }
}
