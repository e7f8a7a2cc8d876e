/*
 * Tests PersonalPlotStore, which keeps each owner's plot settings as one datapack zip under
 * datapacks and can hold a template. read loads the store as Data, create and withTemplate return
 * a changed Data, and write persists it. write rejects two new owners at once, a new owner
 * together with a template change, a change to an existing owner's settings and removing the
 * template. Packs are checked on read, so a misnamed or edited pack fails the whole read.
 */
package com.mirarel.enhancedcore.common.world.personalplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirarel.enhancedcore.common.world.plot.PlotSettings;

import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlotPersonalStoreTest {
    private static final UUID OWNER = UUID.fromString("123e4567-e89b-12d3-a456-426614174000");

    @Test
    void oneOwnerPackAtATimeAndReadBackEqual(@TempDir Path root) throws IOException {
        PlotSettings settings = PlotSettings.preset(3);
        PersonalPlotStore.write(root, PersonalPlotStore.read(root).create(OWNER, settings));
        // The pack name is the owner UUID with its hyphens removed.
        assertTrue(Files.exists(root.resolve("datapacks/gtl_personal_plot_123e4567e89b12d3a456426614174000.zip")));
        assertEquals(new PersonalPlotStore.Data(null, Map.of(OWNER, settings)), PersonalPlotStore.read(root));

        // Two new owners in one write are rejected with this message.
        PersonalPlotStore.Data two = PersonalPlotStore.read(root).create(UUID.randomUUID(), settings)
                .create(UUID.randomUUID(), settings);
        assertEquals("Personal plot updates require one atomic operation",
                assertThrows(IOException.class, () -> PersonalPlotStore.write(root, two)).getMessage());
        PersonalPlotStore.Data both = PersonalPlotStore.read(root).withTemplate(settings).create(UUID.randomUUID(), settings);
        assertThrows(IOException.class, () -> PersonalPlotStore.write(root, both));
        PersonalPlotStore.Data changed = new PersonalPlotStore.Data(null, Map.of(OWNER, PlotSettings.preset(4)));
        assertEquals("Existing personal worlds are immutable",
                assertThrows(IOException.class, () -> PersonalPlotStore.write(root, changed)).getMessage());
        // Creating a plot for an owner that already has one fails before any write.
        assertThrows(IllegalStateException.class, () -> PersonalPlotStore.read(root).create(OWNER, settings));
    }

    @Test
    void templateIsReplacedButNotRemoved(@TempDir Path root) throws IOException {
        PersonalPlotStore.write(root, PersonalPlotStore.read(root).withTemplate(PlotSettings.preset(2)));
        PersonalPlotStore.write(root, PersonalPlotStore.read(root).withTemplate(PlotSettings.preset(5)));
        assertEquals(PlotSettings.preset(5), PersonalPlotStore.read(root).template());
        // Writing Data with the template cleared is rejected.
        assertThrows(IOException.class, () -> PersonalPlotStore.write(root, PersonalPlotStore.read(root).withTemplate(null)));
    }

    @Test
    void editedOrMisnamedPacksFailTheWholeRead(@TempDir Path root) throws IOException {
        PersonalPlotStore.write(root, PersonalPlotStore.read(root).create(OWNER, PlotSettings.preset(3)));
        Path pack = PersonalPlotStore.packPath(root, OWNER);
        // A copy of the owner's pack under a name that is not its owner's makes read fail until it
        // is deleted.
        Path copy = root.resolve("datapacks/gtl_personal_plot_" + "0".repeat(32) + ".zip");
        Files.copy(pack, copy);
        assertThrows(IOException.class, () -> PersonalPlotStore.read(root));
        Files.delete(copy);
        try (FileSystem zip = FileSystems.newFileSystem(URI.create("jar:" + pack.toUri()), Map.of())) {
            Path dimension = zip.getPath("data/gtl_enhancedcore/dimension/personal_plot/123e4567e89b12d3a456426614174000.json");
            // Changing plains to desert inside the pack's dimension JSON also makes read fail.
            Files.writeString(dimension, Files.readString(dimension).replace("plains", "desert"));
        }
        assertThrows(IOException.class, () -> PersonalPlotStore.read(root));
    }
}
