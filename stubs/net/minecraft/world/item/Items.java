// Stand-in for Minecraft's Items: only the members this mod uses (ResonatorPlacementEvents reads
// END_CRYSTAL by its official name).
package net.minecraft.world.item;

public final class Items {
    public static final Item END_CRYSTAL = new Item(new Item.Properties());

    private Items() {}
}
