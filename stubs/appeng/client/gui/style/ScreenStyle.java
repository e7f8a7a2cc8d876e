// Stand-in for AE2's ScreenStyle: only the members this mod uses.
package appeng.client.gui.style;

public class ScreenStyle {
}
