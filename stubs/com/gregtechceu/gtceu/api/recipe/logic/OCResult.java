// Stand-in for GTCEu's OCResult: only the members this mod uses.
package com.gregtechceu.gtceu.api.recipe.logic;

public class OCResult {
}
