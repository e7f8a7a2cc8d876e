/*
 * Reads one properties file of startup switches and thread counts, creating it from two older
 * files or from defaults when it is absent. loadDirectory handles the migration, read parses, and
 * parse validates every key through flag and count, throwing IllegalArgumentException on bad
 * values. current() hands out one snapshot computed on first use. serialize and update produce the
 * stored text with a fixed header.
 */
package com.mirarel.enhancedcore.common.config;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

/** Local file configuration applied only during client/server startup. */
public final class StartupConfig {
    public static final String FILE = "startup.properties";

    /**
     * Thread counts use 0 for automatic; background and builder counts accept 0..255, and
     * mapRasterThreads accepts 0..8.
     */
    public record Settings(boolean replaceOriginalStructures, boolean enhanceOriginalMachines,
                           boolean autoThreads, int backgroundThreads, int builderThreads,
                           int mapRasterThreads) {
    }

    private StartupConfig() {
    }

    /**
     * SETTINGS is computed once, on the first current() call, under the JVM's class-initialization
     * lock. A failure there surfaces as ExceptionInInitializerError, and later calls fail with
     * NoClassDefFoundError.
     */
    private static final class Loaded {
        private static final Settings SETTINGS = loadDirectory(
                FMLPaths.CONFIGDIR.get().resolve("GTL-Enhancedcore"));
    }

    public static Settings current() {
        return Loaded.SETTINGS;
    }

    public static Settings loadDirectory(Path root) {
        try {
            // Legacy files are only read while migrating to the combined file.
            Path file = root.resolve(FILE);
            if (!Files.exists(file)) {
                Properties legacy = new Properties();
                // Later files win on duplicate keys. Unknown legacy keys survive into the new file
                // because serialize writes onto the same Properties, and the old files are left in
                // place. Invalid legacy values throw from parse and stop the migration.
                for (String name : new String[]{"performance.properties", "foreign_machines.properties"}) {
                    Path old = root.resolve(name);
                    if (Files.exists(old)) legacy.putAll(properties(Files.readString(old)));
                }
                ConfigFiles.writeAtomically(file, serialize(parse(legacy), legacy));
            }
            return read(file);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    public static Settings read(Path file) {
        try {
            // Defaults are written only when the file is missing; an existing but invalid file is
            // never overwritten, and parse throws instead.
            if (!Files.exists(file)) ConfigFiles.writeAtomically(file, serialize(defaults()));
            return parse(Files.readString(file));
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    public static Settings defaults() {
        // These values match the fallbacks in flag and count, so a file missing a key behaves like
        // the default.
        return new Settings(true, true, true, 0, 0, 0);
    }

    public static Settings parse(String text) {
        return parse(properties(text));
    }

    private static Properties properties(String text) {
        Properties p = new Properties();
        try {
            p.load(new StringReader(text));
            return p;
        } catch (IOException impossible) {
            throw new UncheckedIOException(impossible);
        }
    }

    private static Settings parse(Properties p) {
        return new Settings(flag(p, "replaceOriginalStructures"), flag(p, "enhanceOriginalMachines"),
                flag(p, "autoThreads"), count(p, "backgroundThreads"), count(p, "builderThreads"),
                count(p, "mapRasterThreads", 8));
    }

    private static boolean flag(Properties p, String key) {
        // A missing key means true; only true or false, in any case and after trimming, is
        // accepted.
        String value = p.getProperty(key, "true").trim();
        if (value.equalsIgnoreCase("true")) return true;
        if (value.equalsIgnoreCase("false")) return false;
        throw new IllegalArgumentException(key + ": expected true / false");
    }

    private static int count(Properties p, String key) {
        return count(p, key, 255);
    }

    private static int count(Properties p, String key, int max) {
        // Non-numeric text throws NumberFormatException, itself an IllegalArgumentException; "-1",
        // or "300" against max 255, fails the range check.
        int value = Integer.parseInt(p.getProperty(key, "0").trim());
        if (value < 0 || value > max) throw new IllegalArgumentException(key + ": expected 0.." + max);
        return value;
    }

    public static String serialize(Settings settings) {
        return serialize(settings, new Properties());
    }

    /**
     * Values from settings overwrite the same keys in original. Comments in the original text are
     * lost, since Properties keeps only key-value pairs.
     */
    public static String update(String original, Settings settings) {
        // Keeps unknown keys from the original text and validates the result.
        String result = serialize(settings, properties(original));
        parse(result);
        return result;
    }

    /**
     * This writes onto the given Properties, so the caller's map is modified. Properties.store
     * adds its own date comment after the header, and its key order is not guaranteed to follow
     * the order set here.
     */
    private static String serialize(Settings s, Properties p) {
        p.setProperty("replaceOriginalStructures", Boolean.toString(s.replaceOriginalStructures()));
        p.setProperty("enhanceOriginalMachines", Boolean.toString(s.enhanceOriginalMachines()));
        p.setProperty("autoThreads", Boolean.toString(s.autoThreads()));
        p.setProperty("backgroundThreads", Integer.toString(s.backgroundThreads()));
        p.setProperty("builderThreads", Integer.toString(s.builderThreads()));
        p.setProperty("mapRasterThreads", Integer.toString(s.mapRasterThreads()));

        StringWriter out = new StringWriter();
        out.write("""
                # 修改后完整重启游戏/服务端 / Restart required. 0 threads = auto.
                # replaceOriginalStructures: 替换第三方结构并启用已审查的隐藏方块优化；enhanceOriginalMachines: 加强第三方机器（相互独立）。
                # autoThreads/backgroundThreads/builderThreads: 客户端线程设置。
                # mapRasterThreads: FTB地图像素线程；0=按硬件自动，1=串行，2..8=指定worker。
                """);
        try {
            p.store(out, null);
        } catch (IOException impossible) {
            throw new UncheckedIOException(impossible);
        }
        return out.toString();
    }
}
