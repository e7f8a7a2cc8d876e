// Stand-in for Minecraft's BakedQuad: only the members this mod uses.
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
}
