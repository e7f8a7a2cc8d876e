// Stand-in for Minecraft's TextureAtlasSprite: only the members this mod uses.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
