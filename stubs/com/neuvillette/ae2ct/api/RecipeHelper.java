// Stand-in for AE2 Crafting Tree's RecipeHelper: only the members this mod uses.
package com.neuvillette.ae2ct.api;

public class RecipeHelper {
}
