/*
 * Boots the mod with ExampleLaunch into a temporary config folder and checks its network setup,
 * then checks that the build file names the mixin config the jar must carry. The first test
 * compares the message indices of every registered channel and the main channel's version rules.
 * The second parses pom.xml directly, so it must run with the project root as its working
 * directory.
 */
package com.mirarel.enhancedcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirarel.enhancedcore.network.GTLEnhancedcoreNetworkHandler;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraftforge.fml.ExampleLaunch;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

class GTLEnhancedcoreStartTest {
    @Test
    void commonSetupOpensTheFourChannelsOnce(@TempDir Path config) {
        ExampleLaunch.start(config);
        // Keys each channel by its id string and keeps the message indices in registration order,
        // so a skipped or reordered index shows up as an unequal list.
        Map<String, List<Integer>> channels = NetworkRegistry.channels().entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey().toString(),
                        e -> e.getValue().messages().stream().map(SimpleChannel.Message::index).toList()));
        assertEquals(Map.of("gtl_enhancedcore:main", List.of(0, 1, 2, 3),
                "gtl_enhancedcore:remote_provider", List.of(0),
                "gtl_enhancedcore:plot_info", List.of(0),
                "gtl_enhancedcore:personal_plot", List.of(0, 1, 2, 3)), channels);

        SimpleChannel main = NetworkRegistry.channels().get(GTLEnhancedcore.id("main"));
        assertEquals("3", main.version());
        // A peer on version 2 is refused for both flag values, while 3 is accepted.
        assertFalse(main.acceptsPeer(true, "2"));
        assertFalse(main.acceptsPeer(false, "2"));
        assertTrue(main.acceptsPeer(true, "3"));

        // The count staying at 4 after another init shows that the call does not register the main
        // channel's messages a second time.
        GTLEnhancedcoreNetworkHandler.init();
        assertEquals(4, main.messages().size());
    }

    @Test
    void jarManifestNamesTheMixinConfig() throws Exception {
        // Forge 1.20.1 finds mixin configs through the manifest that pom.xml's maven-jar-plugin writes.
        var pom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(Path.of("pom.xml").toFile());
        // Reads the first MixinConfigs element; the resource lookup then shows that a file by
        // exactly that name is on the class path.
        String config = pom.getElementsByTagName("MixinConfigs").item(0).getTextContent();
        assertEquals("gtl_enhancedcore.mixins.json", config);
        assertNotNull(GTLEnhancedcore.class.getResource("/" + config));
    }
}
