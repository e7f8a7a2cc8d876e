// Stand-in for Minecraft's ClientLevel: a client-side level.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /** Host side. */
    public ClientLevel(ResourceKey<Level> dimension) {
        super(true, dimension);
    }
}
