// Stand-in for GTCEu's MultiblockInfoCategory: only the members this mod uses.
package com.gregtechceu.gtceu.integration.jei.multipage;

import mezz.jei.api.recipe.category.IRecipeCategory;

public class MultiblockInfoCategory implements IRecipeCategory<MultiblockInfoWrapper> {
}
