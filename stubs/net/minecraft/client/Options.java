// Stand-in for Minecraft's Options: only the members this mod uses.
package net.minecraft.client;

public class Options {
    /** keyUse */
    public final KeyMapping f_92095_ = new KeyMapping("key.use", 1, "key.categories.gameplay");
    /** languageCode */
    public String f_92075_ = "en_us";
}
