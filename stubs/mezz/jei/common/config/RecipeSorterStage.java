// Stand-in for JEI's RecipeSorterStage: only the members this mod uses.
package mezz.jei.common.config;

public enum RecipeSorterStage {
    BOOKMARKED, CRAFTABLE
}
