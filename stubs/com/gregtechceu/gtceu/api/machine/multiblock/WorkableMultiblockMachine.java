// Stand-in for GTCEu's WorkableMultiblockMachine: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine.multiblock;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeHandler;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;

import java.util.List;

public class WorkableMultiblockMachine extends MultiblockControllerMachine implements IRecipeLogicMachine {
    protected final RecipeLogic recipeLogic;
    private final Table<IO, RecipeCapability<?>, List<IRecipeHandler<?>>> capabilitiesProxy = HashBasedTable.create();

    public WorkableMultiblockMachine(IMachineBlockEntity holder, Object... args) {
        super(holder);
        this.recipeLogic = createRecipeLogic(args);
    }

    protected RecipeLogic createRecipeLogic(Object... args) {
        return new RecipeLogic(this);
    }

    @Override
    public RecipeLogic getRecipeLogic() {
        return recipeLogic;
    }

    /**
     * Always the first type, or null when there is none; GTCEu returns the currently selected
     * type.
     */
    public GTRecipeType getRecipeType() {
        GTRecipeType[] types = getDefinition().getRecipeTypes();
        return types.length == 0 ? null : types[0];
    }

    public boolean isRecipeLogicAvailable() { return isFormed(); }

    /** The handlers of the formed parts, by side and capability (the host fills it). */
    @Override
    public Table<IO, RecipeCapability<?>, List<IRecipeHandler<?>>> getCapabilitiesProxy() { return capabilitiesProxy; }
}
