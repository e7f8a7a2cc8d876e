// Stand-in for GTCEu's OCParams: only the members this mod uses.
package com.gregtechceu.gtceu.api.recipe.logic;

public class OCParams {
}
