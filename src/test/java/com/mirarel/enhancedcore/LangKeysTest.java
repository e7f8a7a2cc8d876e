/*
 * Checks that en_us.json translates every key the mod uses. One test scans the Java sources for
 * string literals shaped like mod keys. The other boots the mod and derives a block key for each
 * Registrate definition and an item key for each mod entry in one registry. Both read the lang
 * file through lang(), which fails on a repeated key, a non-string value or trailing content. Both
 * collect misses in a sorted set, so a failure lists all of them in order.
 */
package com.mirarel.enhancedcore;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraftforge.fml.ExampleLaunch;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LangKeysTest {
    /**
     * Must match the whole literal: "tooltip.gtl_enhancedcore.a_b" matches, as do bare
     * "gtl_enhancedcore.x" keys and the key-category name, while text with spaces or capitals does
     * not.
     */
    private static final Pattern KEY = Pattern.compile(
            "(config|screen|item|tooltip|command|message|key|block)\\.gtl_enhancedcore\\.[a-z0-9_.]+"
                    + "|gtl_enhancedcore\\.[a-z0-9_.]+|key\\.categories\\.gtl_enhancedcore");
    /**
     * Captures the body of a double-quoted literal and steps over escapes such as \" so an escaped
     * quote does not end it; a literal broken across lines is never matched.
     */
    private static final Pattern LITERAL = Pattern.compile("\"((?:[^\"\\\\\\n]|\\\\.)*)\"");

    /** Reads en_us.json strictly, refusing a key that appears twice. */
    private static Map<String, String> lang() throws Exception {
        Map<String, String> lang = new HashMap<>();
        var in = LangKeysTest.class.getResourceAsStream("/assets/gtl_enhancedcore/lang/en_us.json");
        assertNotNull(in, "en_us.json is not on the class path");
        try (JsonReader reader = new JsonReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                // put returns the earlier value when the key was already present, so a repeated
                // key fails here; nextString also fails on an object or array value.
                assertNull(lang.put(key, reader.nextString()), "duplicate key " + key);
            }
            reader.endObject();
            // Anything after the top-level object fails the read.
            assertEquals(JsonToken.END_DOCUMENT, reader.peek());
        }
        return lang;
    }

    @Test
    void everyKeyTheCodeNamesIsTranslated() throws Exception {
        Map<String, String> lang = lang();
        TreeSet<String> missing = new TreeSet<>();
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".java")).toList()) {
                for (String line : Files.readAllLines(file)) {
                    // Char literals such as '"' would pair quotes wrongly.
                    Matcher literal = LITERAL.matcher(line.replaceAll("'(\\\\.|[^'\\\\])'", "''"));
                    while (literal.find()) {
                        String text = literal.group(1);
                        // A key ending in '.' is a prefix the code completes at run time.
                        if (KEY.matcher(text).matches() && !text.endsWith(".") && !lang.containsKey(text))
                            missing.add(text);
                    }
                }
            }
        }
        // Comparing with an empty set prints every missing key in the failure message.
        assertEquals(new TreeSet<>(), missing);
    }

    @Test
    void everyRegisteredMachineAndItemHasItsName(@TempDir Path config) throws Exception {
        Map<String, String> lang = lang();
        TreeSet<String> missing = new TreeSet<>();
        var host = ExampleLaunch.start(config);
        for (var definition : GTLEnhancedcore.REGISTRATE.getDefinitions()) {
            // A definition with path "foo" needs "block.gtl_enhancedcore.foo".
            String key = "block.gtl_enhancedcore." + definition.getId().getPath();
            if (!lang.containsKey(key)) missing.add(key);
        }
        for (var event : host.registered()) {
            // Only the registry whose key equals Registries.f_256913_ is scanned, and of its
            // entries only ids whose m_135827_() is gtl_enhancedcore.
            if (!event.getRegistryKey().equals(Registries.f_256913_)) continue;
            event.entries().keySet().stream().filter(id -> id.m_135827_().equals("gtl_enhancedcore"))
                    .map(id -> "item.gtl_enhancedcore." + id.getPath())
                    .filter(key -> !lang.containsKey(key)).forEach(missing::add);
        }
        // Keeps the test from passing with nothing checked when no definitions were registered.
        assertFalse(GTLEnhancedcore.REGISTRATE.getDefinitions().isEmpty());
        assertEquals(new TreeSet<>(), missing);
    }
}
