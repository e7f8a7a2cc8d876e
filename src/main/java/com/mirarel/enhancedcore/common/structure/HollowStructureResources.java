/*
 * Maps structure pattern paths to hollow replacements listed in a manifest that is read and
 * checked once, when the class loads. resolve swaps a path only while replacement is enabled and
 * the path is listed. Otherwise it returns the input path unchanged.
 */
package com.mirarel.enhancedcore.common.structure;

import com.google.gson.JsonParser;
import com.mirarel.enhancedcore.common.config.MachineOverrideConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class HollowStructureResources {
    private static final String ROOT = "/data/gtl_enhancedcore/structures/";
    /**
     * Filled during class initialisation. A missing manifest, wrong schema or bad mapping throws
     * UncheckedIOException there, so the class fails to load instead of running with a partial
     * map.
     */
    private static final Map<String, String> RESOURCES = read();

    private HollowStructureResources() {
    }

    public static String resolve(String source) {
        // Reads the config on every call, so a change to replaceOriginalStructures applies to the
        // next lookup.
        return resolve(source, MachineOverrideConfig.current().replaceOriginalStructures());
    }

    public static String resolve(String source, boolean replaceOriginalStructures) {
        if (!replaceOriginalStructures) return source;
        return RESOURCES.getOrDefault(source, source);
    }

    private static Map<String, String> read() {
        try (final var input = HollowStructureResources.class.getResourceAsStream(
                ROOT + "hollow/manifest.json")) {
            if (input == null) throw new IOException("Missing hollow structure review manifest");
            final var root = JsonParser.parseReader(
                    new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
            if (root.get("schema").getAsInt() != 1) throw new IOException("Unknown hollow structure schema");
            final var result = new HashMap<String, String>();
            for (var entry : root.getAsJsonObject("resources").entrySet()) {
                final var spec = entry.getValue().getAsJsonObject();
                // Entries without optimizedResource are skipped, so those sources resolve to
                // themselves.
                if (!spec.has("optimizedResource")) continue;
                final var source = entry.getKey();
                final var optimized = spec.get("optimizedResource").getAsString();
                // A mapping may only insert the hollow folder after ROOT: ROOT +
                // "extreme_reactor.pattern.gz" can map only to ROOT +
                // "hollow/extreme_reactor.pattern.gz". Any other mapping aborts the whole load.
                if (!source.startsWith(ROOT) || source.contains("..") || !source.endsWith(".pattern.gz")
                        || !optimized.equals(ROOT + "hollow/" + source.substring(ROOT.length())))
                    throw new IOException("Invalid hollow structure resource mapping: " + source);
                result.put(source, optimized);
            }
            return Map.copyOf(result);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}
