// Stand-in for AE2's ProcessingEncodingPanel: only the members this mod uses.
package appeng.client.gui.me.items;

public class ProcessingEncodingPanel {
}
