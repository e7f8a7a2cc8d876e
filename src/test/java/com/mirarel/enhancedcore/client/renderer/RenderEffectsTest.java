/*
 * Covers the client render effects. It checks shader registration on the mod bus, the
 * StellarVortexRenderer batches sent to BufferUploader and the uniforms set on its shader, and the
 * galaxy quality setting read from a properties file. It also checks the WirelessChargerField mesh
 * sizes and animation, and the maths of StellarVortexMotion and StellarForgeFrame. Tests that
 * touch settings start a launch in a fresh temporary config folder.
 */
package com.mirarel.enhancedcore.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirarel.enhancedcore.client.config.GalaxyEffectSettings;
import com.mirarel.enhancedcore.client.renderer.machine.WirelessChargerField;
import com.mojang.blaze3d.vertex.BufferUploader;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.fml.ExampleLaunch;

class RenderEffectsTest {
    /**
     * JUnit gives each test a new folder, so settings written by one test cannot leak into
     * another.
     */
    @TempDir
    Path config;

    @Test
    void shadersRegisterAndTheVortexDrawsFourBatchesUnlessQualityIsOff() throws Exception {
        var host = ExampleLaunch.start(config);
        RegisterShadersEvent event = new RegisterShadersEvent(ResourceProvider.classpath("assets"));
        host.modBus().post(event);
        // The ids are sorted so the check does not depend on the order in which shaders are
        // registered.
        assertEquals(List.of("gtl_enhancedcore:stellar_vortex", "gtl_enhancedcore:wireless_field"),
                event.shaders().stream().map(ShaderInstance::id).map(Object::toString).sorted().toList());

        StellarVortexRenderer.render(new Matrix4f(), 10, 100, 0.5F);
        assertEquals(4, BufferUploader.drawn().size());
        // At the default quality, each of the four batches must report a positive f_85734_.
        assertTrue(BufferUploader.drawn().stream().allMatch(batch -> batch.f_85734_() > 0));
        ShaderInstance vortex = event.shaders().stream()
                .filter(shader -> shader.id().m_135815_().equals("stellar_vortex")).findFirst().orElseThrow();
        assertEquals(3, vortex.m_173356_("Kind").value());
        // The Visibility uniform must equal the last render argument, 0.5.
        assertEquals(0.5F, vortex.m_173356_("Visibility").value());

        // drawn() keeps accumulating across renders, so it is cleared before the quality-0 render,
        // which must add nothing.
        BufferUploader.drawn().clear();
        assertEquals(0, quality("quality=0\n"));
        StellarVortexRenderer.render(new Matrix4f(), 10, 100, 1);
        assertTrue(BufferUploader.drawn().isEmpty());
    }

    @Test
    void galaxyQualityIsCreatedAtTwoAndClampedIntoRange() throws Exception {
        ExampleLaunch.start(config);
        assertEquals(2, quality(null));
        // With no file present, reading quality creates the file with quality=2 and returns 2.
        assertTrue(Files.readString(config.resolve("GTL-Enhancedcore/galaxy_effects.properties")).contains("quality=2"));
        // 7 is clamped down to 3, and a value that is not a number falls back to 2.
        assertEquals(3, quality("quality=7\n"));
        assertEquals(2, quality("quality=high\n"));
    }

    /** Writes the settings file (null leaves it absent) and reads it past the two-second cache. */
    private int quality(String text) throws Exception {
        if (text != null) Files.writeString(config.resolve("GTL-Enhancedcore/galaxy_effects.properties"), text);
        Field nextRead = GalaxyEffectSettings.class.getDeclaredField("nextRead");
        nextRead.setAccessible(true);
        // Long.MIN_VALUE lies below any time the cache compares against, so the next quality()
        // call reads the file again.
        nextRead.setLong(null, Long.MIN_VALUE);
        return GalaxyEffectSettings.quality();
    }

    @Test
    void chargerFieldFillsItsExactQuadCountForEveryTime() {
        // The two flag pairs give meshes of 4 × 568 = 2272 and 1504 vertices.
        WirelessChargerField.Mesh mv = WirelessChargerField.create(true, false);
        WirelessChargerField.Mesh lv = WirelessChargerField.create(false, false);
        assertEquals(4 * 568, mv.vertexCount());
        assertEquals(1504, lv.vertexCount());
        float[] first = firstVertex(mv);
        WirelessChargerField.update(mv, 1.5);
        // After an update, the mesh must be filled exactly to its capacity.
        assertEquals(mv.capacity(), mv.vertexCount());
        // Only x and z of the first vertex are compared, and the update at time 1.5 must move the
        // vertex in at least one of them.
        assertTrue(first[0] != firstVertex(mv)[0] || first[2] != firstVertex(mv)[2]);
        assertThrows(IllegalArgumentException.class, () -> WirelessChargerField.update(mv, Double.NaN));
    }

    private static float[] firstVertex(WirelessChargerField.Mesh mesh) {
        float[] out = new float[3];
        // Array holders let the lambda keep state. The flag keeps the first vertex and ignores
        // every later one.
        boolean[] done = {false};
        mesh.emit((x, y, z, u, v, r, g, b, a) -> {
            if (!done[0]) { out[0] = x; out[1] = y; out[2] = z; done[0] = true; }
        });
        return out;
    }

    @Test
    void motionAndFrameFollowTheController() {
        // Time 60 must map to an angle of exactly -π/2, within 1e-12.
        assertEquals(-Math.PI / 2, StellarVortexMotion.rotationAngle(60), 1e-12);
        var view = StellarForgeFrame.view(new Matrix4f(), new org.joml.Vector3f(1, 0, 0),
                new org.joml.Vector3f(0, 1, 0), new org.joml.Vector3f(0, 0, 1));
        var origin = view.transformPosition(new org.joml.Vector3f());
        // With an identity matrix and unit axes, the view moves the origin to (0.5, 30.5, -105.5).
        assertEquals(0.5F, origin.x, 1e-5);
        assertEquals(30.5F, origin.y, 1e-5);
        assertEquals(-105.5F, origin.z, 1e-5);
    }
}
