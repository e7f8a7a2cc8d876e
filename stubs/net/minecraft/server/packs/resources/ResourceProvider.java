// Stand-in for Minecraft's ResourceProvider: looks resources up by location.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceProvider {
    /** getResource */
    Optional<Resource> m_213713_(ResourceLocation location);

    /** Host side: the resources packed under assets/ or data/ on the class path. */
    static ResourceProvider classpath(String root) {
        return location -> {
            String path = root + "/" + location.m_135827_() + "/" + location.m_135815_();
            return ResourceProvider.class.getClassLoader().getResource(path) == null ? Optional.empty()
                    : Optional.of(new Resource(() -> ResourceProvider.class.getClassLoader().getResourceAsStream(path)));
        };
    }
}
