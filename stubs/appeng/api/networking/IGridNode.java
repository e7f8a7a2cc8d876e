// Stand-in for AE2's IGridNode: only the members this mod uses.
package appeng.api.networking;

public interface IGridNode {
    IGrid getGrid();
}
