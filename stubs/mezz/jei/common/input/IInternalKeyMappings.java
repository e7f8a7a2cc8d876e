// Stand-in for JEI's IInternalKeyMappings: only the members this mod uses.
package mezz.jei.common.input;

public interface IInternalKeyMappings {
}
