/*
 * Reads the gzipped pattern resources that the structure classes build from. A resource is UTF-8
 * text with one pattern row per line, bottom row first, and an empty line between aisles, which go
 * from the controller's front to its back; each character is one cell symbol and rows keep their
 * trailing spaces. Every path first goes through HollowStructureResources.resolve, so a reviewed
 * hollow layout replaces the original while structure replacement is on. A parsed layout is kept
 * per resolved path, because pattern suppliers can be called again.
 */
package com.mirarel.enhancedcore.common.structure;

import com.gregtechceu.gtceu.api.pattern.FactoryBlockPattern;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;

public final class StructurePatterns {

    private static final Map<String, Data> CACHE = new ConcurrentHashMap<>();

    private StructurePatterns() {}

    /**
     * A builder holding every aisle of the resource, each repeated exactly once; callers add the
     * symbol bindings and build it.
     */
    public static FactoryBlockPattern start(String classpathResource) {
        var builder = FactoryBlockPattern.start();
        data(classpathResource).forEachAisle(builder::aisle);
        return builder;
    }

    public static Data data(String classpathResource) {
        return CACHE.computeIfAbsent(HollowStructureResources.resolve(classpathResource), StructurePatterns::read);
    }

    /**
     * The aisles in order; each aisle's rows are indexed bottom first, so rows[y].charAt(x) is the
     * symbol at column x of row y.
     */
    public record Data(List<String[]> aisles) {
        public void forEachAisle(Consumer<String[]> rows) {
            aisles.forEach(aisle -> rows.accept(aisle.clone()));
        }
    }

    private static Data read(String path) {
        try (var input = StructurePatterns.class.getResourceAsStream(path)) {
            if (input == null) throw new IOException("Missing structure pattern " + path);
            var reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(input), StandardCharsets.UTF_8));
            var aisles = new ArrayList<String[]>();
            var rows = new ArrayList<String>();
            for (String line = reader.readLine(); ; line = reader.readLine()) {
                // An empty line or the end of the text closes the aisle read so far.
                if (line == null || line.isEmpty()) {
                    if (!rows.isEmpty()) aisles.add(rows.toArray(String[]::new));
                    rows.clear();
                    if (line == null) break;
                } else {
                    rows.add(line);
                }
            }
            if (aisles.isEmpty()) throw new IOException("Empty structure pattern " + path);
            return new Data(List.copyOf(aisles));
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}
