// Stand-in for AE2's IPatternDetails: only the members this mod uses.
package appeng.api.crafting;

public interface IPatternDetails {
}
