// Stand-in for Minecraft's TextureManager: keeps the registered textures by location.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Two registrations of x give dynamic/x_1 then dynamic/x_2, since counts.merge starts each name at
 * 1.
 */
public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();

    /** register: under "dynamic/<name>_<n>" */
    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        int count = counts.merge(name, 1, Integer::sum);
        ResourceLocation location = new ResourceLocation(String.format("dynamic/%s_%d", name, count));
        textures.put(location, texture);
        return location;
    }

    /** getTexture */
    public DynamicTexture m_118506_(ResourceLocation location) { return textures.get(location); }

    /** release: removes and closes the texture */
    public void m_118513_(ResourceLocation location) {
        DynamicTexture texture = textures.remove(location);
        if (texture != null) texture.close();
    }
}
