// Stand-in for Minecraft's Abilities: only the members this mod uses (read under official names by
// ResonatorPlacementEvents).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
    public boolean mayBuild = true;
}
