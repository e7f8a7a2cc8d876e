// Stand-in for JEI's UserInput: the key and the simulate flag it was made with.
package mezz.jei.gui.input;

import com.mojang.blaze3d.platform.InputConstants;

public class UserInput {
    private final InputConstants.Key key;
    private final boolean simulate;

    public UserInput(InputConstants.Key key, boolean simulate) {
        this.key = key;
        this.simulate = simulate;
    }

    public InputConstants.Key getKey() { return key; }

    public boolean isSimulate() { return simulate; }
}
