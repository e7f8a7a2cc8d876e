// Stand-in for AE2's IActionSource: only the members this mod uses.
package appeng.api.networking.security;

public interface IActionSource {
    static IActionSource ofPlayer(net.minecraft.world.entity.player.Player player) {
        return new IActionSource() {};
    }
}
