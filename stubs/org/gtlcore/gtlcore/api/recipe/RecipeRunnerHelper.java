// Stand-in for gtlcore's RecipeRunnerHelper: only the members this mod uses. It runs a recipe's inputs
// through the machine's input handlers, as the host does.
package org.gtlcore.gtlcore.api.recipe;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.machine.trait.NotifiableRecipeHandlerTrait;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import java.util.List;

public final class RecipeRunnerHelper {
    private RecipeRunnerHelper() {}

    /** Takes the recipe's consumed inputs when the handlers hold them all, and says whether it did. */
    public static boolean handleRecipeInput(IRecipeLogicMachine machine, GTRecipe recipe) {
        return matchRecipeInputNocache(machine, recipe) && handleInputs(machine, recipe, false);
    }

    public static boolean matchRecipeInputNocache(IRecipeLogicMachine machine, GTRecipe recipe) {
        return handleInputs(machine, recipe, true);
    }

    /** Holds when the machine has a handler for each kind of output; the room in it is not counted. */
    public static boolean matchRecipeOutput(IRecipeLogicMachine machine, GTRecipe recipe) {
        var proxy = machine.getCapabilitiesProxy();
        return recipe.outputs.keySet().stream().allMatch(cap -> proxy.contains(IO.OUT, cap) || proxy.contains(IO.BOTH, cap));
    }

    /**
     * Hands each capability's inputs to its input handlers in turn; holds when nothing is left. A
     * simulation also asks for the inputs that are never consumed (chance 0); a real run leaves them.
     */
    @SuppressWarnings("unchecked")
    private static boolean handleInputs(IRecipeLogicMachine machine, GTRecipe recipe, boolean simulate) {
        var proxy = machine.getCapabilitiesProxy();
        for (var entry : recipe.inputs.entrySet()) {
            List<Object> left = entry.getValue().stream().filter(content -> simulate || content.chance != 0)
                    .map(content -> content.content).toList();
            for (IO io : new IO[] {IO.IN, IO.BOTH}) {
                for (var handler : proxy.contains(io, entry.getKey()) ? proxy.get(io, entry.getKey()) : List.of()) {
                    if (left == null || left.isEmpty()) break;
                    if (handler instanceof NotifiableRecipeHandlerTrait<?> trait) {
                        left = ((NotifiableRecipeHandlerTrait<Object>) trait).handleRecipeInner(IO.IN, recipe, left, null, simulate);
                    }
                }
            }
            if (left != null && !left.isEmpty()) return false;
        }
        return true;
    }
}
