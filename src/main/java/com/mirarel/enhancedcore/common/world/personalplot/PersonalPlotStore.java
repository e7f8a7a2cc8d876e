/*
 * Stores one server-wide plot template and one plot settings record per owner UUID under a root
 * directory. The template is a size-capped text file. Each owner's settings live in their own zip
 * datapack, named from the owner's UUID, which holds pack metadata, a manifest with the encoded
 * settings, and a generated dimension definition. read rebuilds an immutable Data snapshot from
 * disk. write compares the wanted Data with a fresh read and allows only one change per call,
 * either a new template or one new owner pack. Both kinds of write go through a synced, re-read
 * temporary file before an atomic move or a hard link publishes it.
 */
package com.mirarel.enhancedcore.common.world.personalplot;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirarel.enhancedcore.common.world.plot.PlotPresetShare;
import com.mirarel.enhancedcore.common.world.plot.PlotSettings;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class PersonalPlotStore {
    /**
     * Enforced both by the Data constructor and while scanning packs in read, so a directory with
     * more than 2048 matching zips fails as a whole rather than loading part of them.
     */
    public static final int MAX_WORLDS = 2048;

    public static final String TEMPLATE_FILE = "gtl_personal_plot_template.json";
    public static final String PACK_PREFIX = "gtl_personal_plot_";
    private static final String MANIFEST = "gtl_personal_plot_owner.json";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * template is null when no template file exists. The compact constructor copies worlds with
     * Map.copyOf, which rejects null keys and values and does not keep insertion order, and only
     * then checks the limit.
     */
    public record Data(PlotSettings template, Map<UUID, PlotSettings> worlds) {
        public Data {
            worlds = Map.copyOf(worlds);
            if (worlds.size() > MAX_WORLDS) {
                throw new IllegalArgumentException("World limit");
            }
        }

        public Data withTemplate(PlotSettings value) {
            return new Data(value, worlds);
        }

        /**
         * Refuses to replace an existing owner's entry, matching write's rule that worlds already
         * on disk never change.
         */
        public Data create(UUID owner, PlotSettings value) {
            if (worlds.containsKey(owner)) {
                throw new IllegalStateException("Player already owns a world");
            }
            Map<UUID, PlotSettings> copy = new LinkedHashMap<>(worlds);
            copy.put(owner, value);
            return new Data(template, copy);
        }
    }

    private PersonalPlotStore() {}

    private static String ownerName(UUID owner) {
        // Gives the 32 lowercase hex digits that read expects, e.g.
        // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
        return owner.toString().replace("-", "");
    }

    public static String dimensionPath(UUID owner) {
        return "personal_plot/" + ownerName(owner);
    }

    public static Path packPath(Path root, UUID owner) {
        return root.resolve("datapacks").resolve(PACK_PREFIX + ownerName(owner) + ".zip");
    }

    public static Data read(Path root) throws IOException {
        PlotSettings template = null;
        Path templatePath = root.resolve(TEMPLATE_FILE);
        // The template is optional and is capped at 32 KiB when present.
        if (Files.exists(templatePath)) {
            template = decodePreset(readBounded(templatePath, 32 * 1024));
        }
        Map<UUID, PlotSettings> worlds = new LinkedHashMap<>();
        Path packs = root.resolve("datapacks");
        if (Files.isDirectory(packs)) {
            // The glob only checks the prefix and the .zip suffix. The hex check below rejects any
            // other matching name, and one bad file fails the whole read.
            try (DirectoryStream<Path> files = Files.newDirectoryStream(packs, PACK_PREFIX + "*.zip")) {
                for (Path file : files) {
                    if (worlds.size() >= MAX_WORLDS) {
                        throw new IOException("Too many personal worlds");
                    }
                    String name = file.getFileName().toString();
                    // Removes the prefix and the four characters of ".zip". The glob guarantees
                    // the name is at least that long.
                    String hex = name.substring(PACK_PREFIX.length(), name.length() - 4);
                    if (!hex.matches("[0-9a-f]{32}")) {
                        throw new IOException("Invalid personal plot pack filename: " + name);
                    }
                    // Puts the dashes back at the 8-4-4-4-12 positions so UUID.fromString accepts
                    // the hex.
                    UUID owner = UUID.fromString(
                        hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-"
                            + hex.substring(12, 16) + "-" + hex.substring(16, 20) + "-"
                            + hex.substring(20)
                    );
                    // readPack also checks that the manifest names this same owner, so a renamed
                    // or copied pack fails the read.
                    worlds.put(owner, readPack(file, owner));
                }
            }
        }
        return new Data(template, worlds);
    }

    public static void write(Path root, Data data) throws IOException {
        // Validation is against the current disk state, not against a snapshot the caller held,
        // and it depends on PlotSettings.equals.
        Data current = read(root);
        for (Map.Entry<UUID, PlotSettings> existing : current.worlds.entrySet()) {
            // Every owner already on disk must map to an equal value in data. A missing or changed
            // entry aborts before anything is written. Owners that exist only in data become
            // additions.
            if (!existing.getValue().equals(data.worlds.get(existing.getKey()))) {
                throw new IOException("Existing personal worlds are immutable");
            }
        }
        Map<UUID, PlotSettings> additions = new LinkedHashMap<>(data.worlds);
        current.worlds.keySet().forEach(additions::remove);
        boolean templateChanged = !Objects.equals(current.template, data.template);
        // Allowed cases are no change, a template change alone, or exactly one addition alone. For
        // example, a changed template plus one addition is rejected, and so are two additions with
        // no template change.
        if (additions.size() > 1 || templateChanged && !additions.isEmpty()) {
            throw new IOException("Personal plot updates require one atomic operation");
        }
        Files.createDirectories(root);
        if (templateChanged) {
            if (data.template == null) {
                throw new IOException("Removing the server template is not supported");
            }
            // The temporary file is created in root so the move stays on one file system, which
            // ATOMIC_MOVE needs.
            Path temporary = Files.createTempFile(root, ".personal-template-", ".tmp");
            boolean committed = false;
            IOException failure = null;
            try {
                Files.writeString(temporary, PlotPresetShare.encode(data.template), StandardCharsets.UTF_8);
                force(temporary);
                // Reads the synced bytes back from disk and decodes them, so a template that does
                // not round-trip never replaces the live file.
                if (!decodePreset(readBounded(temporary, 32 * 1024)).equals(data.template)) {
                    throw new IOException("Template verification failed");
                }
                try {
                    Files.move(
                        temporary,
                        root.resolve(TEMPLATE_FILE),
                        StandardCopyOption.ATOMIC_MOVE,
                        StandardCopyOption.REPLACE_EXISTING
                    );
                    // Tells cleanupTemporary that the move succeeded, so a later failure to delete
                    // the temporary file only logs.
                    committed = true;
                } catch (AtomicMoveNotSupportedException unsupported) {
                    throw new IOException("Template storage requires atomic replacement", unsupported);
                }
            } catch (IOException error) {
                failure = error;
                throw error;
            } finally {
                cleanupTemporary(temporary, committed, failure);
            }
        }
        // The check above limits this loop to at most one pack.
        for (Map.Entry<UUID, PlotSettings> addition : additions.entrySet()) {
            writePack(root, addition.getKey(), addition.getValue());
        }
    }

    private static void writePack(Path root, UUID owner, PlotSettings settings) throws IOException {
        Path target = packPath(root, owner);
        Files.createDirectories(target.getParent());
        // Files.createLink also fails when the target exists, so a pack created after this check
        // is still not overwritten.
        if (Files.exists(target)) {
            throw new IOException("Personal plot pack already exists; refusing overwrite");
        }
        Path temporary = Files.createTempFile(target.getParent(), ".personal-plot-", ".tmp");
        boolean committed = false;
        IOException failure = null;
        try {
            // The pack is written entirely to the temporary file. The final name only appears
            // through the link after verification.
            try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(temporary), StandardCharsets.UTF_8)) {
                JsonObject pack = new JsonObject();
                JsonObject metadata = new JsonObject();
                metadata.addProperty("pack_format", 15);
                metadata.addProperty("description", "GTL personal dimension " + owner);
                pack.add("pack", metadata);
                put(zip, "pack.mcmeta", GSON.toJson(pack));
                JsonObject manifest = new JsonObject();
                manifest.addProperty("version", 1);
                manifest.addProperty("owner", owner.toString());
                manifest.addProperty("settings", PlotPresetShare.encode(settings));
                put(zip, MANIFEST, GSON.toJson(manifest));
                // The dimension entry is derived from settings by dimensionJson, so readPack can
                // rebuild it and compare.
                put(zip, dimensionEntry(owner), GSON.toJson(dimensionJson(settings)));
            }
            // Runs after the zip stream is closed so the synced bytes include the central
            // directory.
            force(temporary);
            if (!readPack(temporary, owner).equals(settings)) {
                throw new IOException("Personal plot pack verification failed");
            }
            // The hard link publishes the verified file under its final name. The temporary name
            // is then deleted in cleanup, which leaves the linked file in place.
            Files.createLink(target, temporary);
            committed = true;
        } catch (IOException error) {
            failure = error;
            throw error;
        } finally {
            cleanupTemporary(temporary, committed, failure);
        }
    }

    private static PlotSettings readPack(Path archive, UUID owner) throws IOException {
        try (ZipFile zip = new ZipFile(archive.toFile(), StandardCharsets.UTF_8)) {
            JsonObject manifest = JsonParser.parseString(readEntry(zip, MANIFEST)).getAsJsonObject();
            // The manifest must have version 1 and the exact owner string. A missing member throws
            // a runtime exception, which the catch below turns into an IOException.
            if (manifest.get("version").getAsInt() != 1
                || !owner.toString().equals(manifest.get("owner").getAsString())) {
                throw new IOException("Personal plot owner mismatch");
            }
            PlotSettings settings = decodePreset(manifest.get("settings").getAsString());
            // Regenerates the dimension JSON from the decoded settings and compares it
            // structurally. A pack whose dimension file was edited apart from its manifest is
            // rejected.
            if (!JsonParser.parseString(readEntry(zip, dimensionEntry(owner))).equals(dimensionJson(settings))) {
                throw new IOException("Personal plot definition mismatch");
            }
            return settings;
        } catch (RuntimeException invalid) {
            throw new IOException("Invalid personal plot pack; preserving owner identity", invalid);
        }
    }

    private static String readEntry(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        // getSize returns -1 when the size is unknown. Such entries are rejected along with
        // entries declared above 16 KiB.
        if (entry == null || entry.getSize() < 0 || entry.getSize() > 16 * 1024) {
            throw new IOException("Invalid personal plot entry");
        }
        try (InputStream stream = zip.getInputStream(entry)) {
            // Reads one byte past the limit to catch an entry whose real content is longer than
            // its declared size.
            byte[] bytes = stream.readNBytes(16 * 1024 + 1);
            if (bytes.length > 16 * 1024) {
                throw new IOException("Personal plot entry too large");
            }
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private static String readBounded(Path path, int maximum) throws IOException {
        // Checks the size first to reject large files cheaply, then reads limit plus one byte in
        // case the file grew in between.
        if (Files.size(path) > maximum) {
            throw new IOException("Personal plot file too large");
        }
        try (InputStream stream = Files.newInputStream(path)) {
            byte[] bytes = stream.readNBytes(maximum + 1);
            if (bytes.length > maximum) {
                throw new IOException("Personal plot file too large");
            }
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private static PlotSettings decodePreset(String text) throws IOException {
        try {
            // Parse errors from the preset decoder surface as runtime exceptions. They are wrapped
            // so read and write only throw IOException.
            return PlotPresetShare.decode(text);
        } catch (RuntimeException invalid) {
            throw new IOException("Invalid personal plot settings", invalid);
        }
    }

    private static void force(Path path) throws IOException {
        try (FileChannel file = FileChannel.open(path, StandardOpenOption.WRITE)) {
            // force(true) flushes both content and file metadata before the file is verified and
            // published.
            file.force(true);
        }
    }

    /**
     * The temporary file is always deleted. If deletion fails after a commit, it is only logged.
     * If a write failure is already propagating, the deletion error is attached to it as
     * suppressed. If neither applies, for example when a runtime exception escaped the write, the
     * deletion error is thrown.
     */
    private static void cleanupTemporary(Path temporary, boolean committed, IOException failure) throws IOException {
        try {
            Files.deleteIfExists(temporary);
        } catch (IOException cleanup) {
            if (committed) {
                System.getLogger(PersonalPlotStore.class.getName()).log(
                    System.Logger.Level.WARNING,
                    "Personal plot commit succeeded, but a temporary file remains: " + temporary,
                    cleanup
                );
            } else if (failure == null) {
                throw cleanup;
            } else {
                failure.addSuppressed(cleanup);
            }
        }
    }

    private static void put(ZipOutputStream zip, String name, String value) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(value.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String dimensionEntry(UUID owner) {
        return "data/gtl_enhancedcore/dimension/" + dimensionPath(owner) + ".json";
    }

    /**
     * Builds the dimension definition: overworld type, the plot generator with plains biome, and
     * the preset's settings object with the border and edge keys moved into a nested
     * geometry_extras object. The output must be deterministic, because readPack compares against
     * it.
     */
    public static JsonObject dimensionJson(PlotSettings settings) {
        JsonObject root = new JsonObject();
        JsonObject generator = new JsonObject();
        root.addProperty("type", "minecraft:overworld");
        generator.addProperty("type", "gtl_enhancedcore:plot");
        generator.addProperty("biome", "minecraft:plains");
        // Expects the encoded preset to be a JSON object with a "settings" object. Otherwise Gson
        // throws a runtime exception.
        JsonObject encoded = JsonParser.parseString(PlotPresetShare.encode(settings)).getAsJsonObject()
            .getAsJsonObject("settings");
        JsonObject geometry = new JsonObject();
        geometry.add("border_width", encoded.remove("border_width"));
        geometry.add("plot_edge_block", encoded.remove("plot_edge_block"));
        geometry.add("plot_edge_width", encoded.remove("plot_edge_width"));
        encoded.add("geometry_extras", geometry);
        generator.add("settings", encoded);
        root.add("generator", generator);
        return root;
    }
}
