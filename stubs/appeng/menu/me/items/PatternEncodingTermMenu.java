// Stand-in for AE2's PatternEncodingTermMenu: only the members this mod uses.
package appeng.menu.me.items;

public class PatternEncodingTermMenu {
}
