// Stand-in for Minecraft's BiomeManager: only the members this mod uses.
package net.minecraft.world.level.biome;

import com.google.common.hash.Hashing;

public class BiomeManager {
    /** obfuscateSeed: the first eight bytes of the seed's SHA-256, as Minecraft does. */
    public static long m_47877_(long seed) {
        return Hashing.sha256().hashLong(seed).asLong();
    }
}
