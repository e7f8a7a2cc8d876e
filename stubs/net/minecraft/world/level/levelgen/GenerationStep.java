// Stand-in for Minecraft's GenerationStep: only the members this mod uses.
package net.minecraft.world.level.levelgen;

public final class GenerationStep {
    public enum Carving { AIR, LIQUID }
}
