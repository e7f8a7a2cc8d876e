// Stand-in for JEI's IUserInputHandler: only the members this mod uses.
package mezz.jei.gui.input;

public interface IUserInputHandler {
}
