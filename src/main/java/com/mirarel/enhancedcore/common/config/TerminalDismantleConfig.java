/*
 * Holds the throttling limits for batched dismantling, writes a commented default file and parses
 * edits with per-key ranges. Loader turns this into a live setting: poll checks the file at most
 * once per RECHECK_TICKS server ticks and rereads it only when its size, modification time or file
 * key changes. Whenever reading or parsing fails, it keeps the last valid Settings. Each distinct
 * failure is reported once through the warning callback.
 */
package com.mirarel.enhancedcore.common.config;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.Objects;
import java.util.Properties;
import java.util.function.Consumer;

/**
 * UTF-8 properties loading and defaults for batched Terminal dismantling.
 */
public final class TerminalDismantleConfig {
    public static final String FILE = "terminal_dismantle.properties";
    public static final int RECHECK_TICKS = 20;
    /**
     * Applied by parse in UTF-16 characters; this is the same 8000 limit the server editor applies
     * on its read path.
     */
    public static final int MAX_CHARACTERS = 8_000;
    /**
     * Loader checks this against the file size before reading, so a huge file is never loaded; a
     * smaller file can still exceed MAX_CHARACTERS and fail in parse.
     */
    private static final int MAX_BYTES = 32_000;

    public record Settings(int maxScansPerTick, int maxRemovalsPerTick,
                           int budgetMilliseconds, int unloadedWaitTicks,
                           int maxConcurrentTasks) {
    }

    private TerminalDismantleConfig() {
    }

    public static Settings defaults() {
        // Each value lies inside the range parse enforces, so serialize(defaults()) parses back
        // unchanged.
        return new Settings(1_024, 32, 3, 600, 16);
    }

    public static String defaultText() {
        return serialize(defaults());
    }

    /**
     * The file is written only when absent; an existing file, valid or not, is left alone.
     */
    public static void ensureDefaultConfig(Path file) throws IOException {
        if (!Files.exists(file))
            ConfigFiles.writeAtomically(file, defaultText());
    }

    public static Settings parse(String text) {
        if (text.length() > MAX_CHARACTERS)
            throw new IllegalArgumentException("file exceeds " + MAX_CHARACTERS + " characters");
        Properties p = new Properties();
        try {
            // Strip a leading byte order mark before parsing.
            p.load(new StringReader(text.startsWith("\uFEFF") ? text.substring(1) : text));
        } catch (IOException impossible) {
            // A StringReader does not raise IOException; wrapping keeps every parse failure an
            // IllegalArgumentException.
            throw new IllegalArgumentException(impossible);
        }
        // Absent keys take the default, but a key that is present with an empty or bad value
        // throws rather than falling back.
        Settings fallback = defaults();
        return new Settings(
                number(p, "maxScansPerTick", fallback.maxScansPerTick(), 1, 65_536),
                number(p, "maxRemovalsPerTick", fallback.maxRemovalsPerTick(), 1, 4_096),
                number(p, "budgetMilliseconds", fallback.budgetMilliseconds(), 1, 20),
                number(p, "unloadedWaitTicks", fallback.unloadedWaitTicks(), 20, 72_000),
                number(p, "maxConcurrentTasks", fallback.maxConcurrentTasks(), 1, 64));
    }

    private static int number(Properties p, String key, int fallback, int min, int max) {
        // Example: "maxRemovalsPerTick = 5000 " trims to 5000, exceeds 4096, and throws
        // "maxRemovalsPerTick: expected 1..4096, got 5000"; non-numeric text gets the same
        // message.
        String raw = p.getProperty(key, Integer.toString(fallback)).trim();
        try {
            int value = Integer.parseInt(raw);
            if (value >= min && value <= max) return value;
        } catch (NumberFormatException ignored) {
            // Standard validation error below.
        }
        throw new IllegalArgumentException(key + ": expected " + min + ".." + max
                + ", got " + raw);
    }

    public static String serialize(Settings s) {
        return """
                # 终极终端分批拆除 / Ultimate Terminal batched dismantling
                # UTF-8；每20个服务端tick检查修改，下一tick批次使用最新有效配置，无需重启。
                # Invalid edits retain the last valid settings. Checked every 20 server ticks.
                # 全服共享预算；耗时是操作之间的软上限，无法中断第三方单次回调。
                # maxScansPerTick: 每tick最多扫描格数 / scanned cells, 1..65536
                maxScansPerTick=%s
                # maxRemovalsPerTick: 每tick最多成功移除方块 / successful removals, 1..4096
                maxRemovalsPerTick=%s
                # budgetMilliseconds: 每tick软耗时上限 / soft time budget in ms, 1..20
                budgetMilliseconds=%s
                # unloadedWaitTicks: 未加载区块最多等待tick / unloaded-chunk wait, 20..72000
                unloadedWaitTicks=%s
                # maxConcurrentTasks: 同时拆除任务上限 / admitted concurrent tasks, 1..64
                # 调低并发数不会取消已有任务，只影响新任务。 / Lowering this limit affects new tasks only.
                maxConcurrentTasks=%s
                """.formatted(s.maxScansPerTick(), s.maxRemovalsPerTick(),
                s.budgetMilliseconds(), s.unloadedWaitTicks(), s.maxConcurrentTasks());
    }

    public static final class Loader {
        private final Path file;
        private final Consumer<String> warning;
        /**
         * Holds the defaults until the first successful read, so callers never see null.
         */
        private Settings current = defaults();
        private FileTime modified;
        private Object fileKey;
        /**
         * A size of -1 and a null modification time never match real attributes, so the first poll
         * always reads the file.
         */
        private long size = -1L;
        /**
         * Long.MIN_VALUE marks that no check has happened yet.
         */
        private long lastCheckedTick = Long.MIN_VALUE;
        /**
         * Holds the description of the last reported failure, used to suppress repeated identical
         * warnings.
         */
        private String lastFailure;

        public Loader(Path file, Consumer<String> warning) {
            this.file = file;
            this.warning = warning;
        }

        public Settings current() {
            return current;
        }

        public Settings poll(long serverTick) {
            // Example: with the last check at tick 100, ticks 101..119 return the cached value and
            // tick 120 checks again. A tick lower than the last one, such as after a counter
            // reset, checks immediately.
            if (lastCheckedTick != Long.MIN_VALUE
                    && serverTick >= lastCheckedTick
                    && serverTick - lastCheckedTick < RECHECK_TICKS) {
                return current;
            }
            lastCheckedTick = serverTick;
            try {
                // A deleted file is recreated with defaults before its attributes are read.
                ensureDefaultConfig(file);
                BasicFileAttributes attrs = Files.readAttributes(file, BasicFileAttributes.class);
                // fileKey catches a replacement with the same size and time, such as an atomic
                // rename, where the file system provides a key; Objects.equals handles null keys.
                if (attrs.lastModifiedTime().equals(modified) && attrs.size() == size
                        && Objects.equals(attrs.fileKey(), fileKey)) {
                    return current;
                }
                // Attributes are recorded before parsing, so an invalid file is not reread on
                // every check; it is read again only once it changes.
                modified = attrs.lastModifiedTime();
                size = attrs.size();
                fileKey = attrs.fileKey();
                if (size > MAX_BYTES)
                    throw new IllegalArgumentException("file exceeds " + MAX_BYTES + " bytes");
                current = parse(Files.readString(file));
                lastFailure = null;
            } catch (IOException | RuntimeException failure) {
                // Only I/O errors clear the cache; a parse error keeps the attributes, since
                // rereading the same content would fail the same way.
                if (failure instanceof IOException) {
                    // Forget the cached attributes so the next check reads the file again.
                    modified = null;
                    fileKey = null;
                    size = -1L;
                }
                String description = failure.getClass().getSimpleName() + ": " + failure.getMessage();
                // Success resets lastFailure, so an error that comes back after a valid load is
                // reported again.
                if (!description.equals(lastFailure)) {
                    lastFailure = description;
                    warning.accept("Terminal dismantle config rejected; retaining last valid settings "
                            + "(" + file + "): " + description);
                }
            }
            return current;
        }
    }
}
