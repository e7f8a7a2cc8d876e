// Stand-in for Minecraft's ResourceManager: keeps the resources put on it by location.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager implements ResourceProvider {
    private final Map<ResourceLocation, Resource> resources = new ConcurrentHashMap<>();

    @Override
    public Optional<Resource> m_213713_(ResourceLocation location) { return Optional.ofNullable(resources.get(location)); }

    /** Host side. */
    public void put(ResourceLocation location, Resource resource) { resources.put(location, resource); }
}
