// Stand-in for Forge's ModConfig: only the members this mod uses.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }
}
