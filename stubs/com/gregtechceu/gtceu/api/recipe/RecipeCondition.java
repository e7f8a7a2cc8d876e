// Stand-in for GTCEu's RecipeCondition: only the members this mod uses.
package com.gregtechceu.gtceu.api.recipe;

public abstract class RecipeCondition {
}
