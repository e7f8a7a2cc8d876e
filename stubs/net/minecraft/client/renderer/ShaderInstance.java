// Stand-in for Minecraft's ShaderInstance: reads shaders/core/<name>.json through the provider, as
// the game does, and keeps a uniform for each one the JSON declares. Nothing is compiled.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/**
 * Reads the shader JSON, checks that its vertex and fragment sources exist and records one uniform
 * per declared name without compiling anything; the format is only stored.
 */
public class ShaderInstance {
    private final ResourceLocation id;
    private final VertexFormat format;
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();
    private final Uniform dummy = new Uniform("dummy");

    public ShaderInstance(ResourceProvider provider, ResourceLocation id, VertexFormat format) throws IOException {
        this.id = id;
        this.format = format;
        ResourceLocation file = new ResourceLocation(id.m_135827_(), "shaders/core/" + id.m_135815_() + ".json");
        JsonObject json;
        try (Reader reader = provider.m_213713_(file).orElseThrow(() -> new IOException("Missing " + file)).m_215508_()) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (String program : new String[]{"vertex", "fragment"}) {
            ResourceLocation source = new ResourceLocation(json.get(program).getAsString());
            String extension = program.equals("vertex") ? ".vsh" : ".fsh";
            provider.m_213713_(new ResourceLocation(source.m_135827_(), "shaders/core/" + source.m_135815_() + extension))
                    .orElseThrow(() -> new IOException("Missing " + program + " program of " + id));
        }
        for (JsonElement uniform : json.getAsJsonArray("uniforms")) {
            String name = uniform.getAsJsonObject().get("name").getAsString();
            uniforms.put(name, new Uniform(name));
        }
    }

    public ResourceLocation id() { return id; }

    /** safeGetUniform: a dummy for a name the program does not declare. */
    public Uniform m_173356_(String name) { return uniforms.getOrDefault(name, dummy); }

}
