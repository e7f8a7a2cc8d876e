// Stand-in for GTCEu's IRecipeHandler: only the members this mod uses.
package com.gregtechceu.gtceu.api.capability.recipe;

public interface IRecipeHandler<K> {
}
