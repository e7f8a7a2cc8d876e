package com.mirarel.enhancedcore;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

/** A fresh copy of the mod and its stand-ins whose config folder is the given one: startup switches are read once per class loader. */
public final class IntIsolation {
    private IntIsolation() {}

    public static ClassLoader start(Path config) throws Exception {
        String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] urls = new URL[entries.length];
        for (int i = 0; i < entries.length; i++) urls[i] = Path.of(entries[i]).toUri().toURL();
        ClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
        Class<?> paths = loader.loadClass(FMLPaths.class.getName());
        paths.getMethod("set", Path.class).invoke(paths.getField("CONFIGDIR").get(null), config);
        return loader;
    }
}
