// Stand-in for Forge's FMLPaths: the config folder, which the host points at a directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private Path path = Path.of(System.getProperty("fml.dir", "run")).resolve(name().equals("GAMEDIR") ? "" : "config");

    public Path get() { return path; }

    /** Host side: where this folder lies. */
    public void set(Path value) { path = value; }
}
