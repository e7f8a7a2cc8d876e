/*
 * Draws the stellar vortex effect for a stellar vortex space station machine, as a global
 * block-entity renderer built on the casing and overlay models passed to the parent. On each
 * frame, render eases a per-entity visibility value toward whether the field is active. It then
 * places a local frame at a fixed pattern offset, converted to the machine's orientation. Finally
 * it hands that frame, the field's elapsed time, the camera distance and the visibility to
 * StellarVortexRenderer.
 */
package com.mirarel.enhancedcore.client.renderer.machine;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.client.renderer.machine.WorkableCasingMachineRenderer;
import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.client.renderer.StellarVortexRenderer;
import com.mirarel.enhancedcore.common.machine.galaxy.StellarVortexSpaceStationMachine;
import com.lowdragmc.lowdraglib.utils.TrackedDummyWorld;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class StellarVortexMachineRenderer extends WorkableCasingMachineRenderer {
    private record Fade(float visibility, long nanos) {}

    // Per-entity fade state, eased toward the field's active state over real time
    private final WeakHashMap<BlockEntity, Fade> visibility = new WeakHashMap<>();

    public StellarVortexMachineRenderer() {
        super(new ResourceLocation("gtlcore", "block/casings/dimensionally_transcendent_casing"),
            GTLEnhancedcore.id("block/multiblock/stellar_vortex"));
    }

    @Override
    public void render(BlockEntity entity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // Skips anything that is not a stellar vortex station, and skips TrackedDummyWorld levels.
        if (!(entity instanceof IMachineBlockEntity holder) ||
            !(holder.getMetaMachine() instanceof StellarVortexSpaceStationMachine station) ||
            entity.getLevel() instanceof TrackedDummyWorld) {
            return;
        }

        long now = System.nanoTime();
        // On a first frame delta is zero, so blend is zero and value starts at 0; a fade-in
        // therefore grows from nothing over the following frames.
        Fade previous = visibility.getOrDefault(entity, new Fade(0.0F, now));
        float oldValue = previous.visibility();
        float target = station.isFieldActive() ? 1.0F : 0.0F;
        // Clamping to 0.25 s keeps a long gap between frames from snapping the fade. At 60 fps
        // delta is about 0.0167 and blend about 0.052, so about 5% of the remaining gap closes per
        // frame.
        double delta = Math.min(0.25, (now - previous.nanos()) / 1_000_000_000.0);
        float blend = (float)(1.0 - Math.exp(-delta * 3.2));
        float value = oldValue + (target - oldValue) * blend;
        // Once a fading-out value drops below 0.001, the entry is dropped and nothing is drawn.
        if (value < 0.001F && target == 0.0F) {
            visibility.remove(entity);
            return;
        }
        // Stored before the distance cull, so the fade keeps progressing while the vortex is too
        // far away to draw.
        visibility.put(entity, new Fade(value, now));

        // Pattern-space offset of the vortex centre, converted to a block offset from the
        // controller for its front facing, upwards facing and flip.
        double[] center = offset(station, -0.5, 49.5, -38.5);
        Vec3 world = Vec3.atCenterOf(entity.getBlockPos()).add(center[0], center[1], center[2]);
        double distance = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition().distanceTo(world);
        if (distance > 768.0) return;

        Vector3f right = vector(offset(station, -1.0, 0.0, 0.0));
        Vector3f up = vector(offset(station, 0.0, 1.0, 0.0));
        Vector3f front = vector(offset(station, 0.0, 0.0, -1.0));
        // The columns are the converted pattern axes, so the vortex's local x, y and z follow the
        // machine's rotation and flip.
        Matrix4f basis = new Matrix4f().setColumn(0, new Vector4f(right, 0.0F)).setColumn(1, new Vector4f(up, 0.0F)).setColumn(2, new Vector4f(front, 0.0F));
        // Translating first and then multiplying by the basis orients local coordinates and places
        // them at the centre of the offset block.
        Matrix4f frame = new Matrix4f(pose.last().pose())
            .translate((float)center[0] + 0.5F, (float)center[1] + 0.5F, (float)center[2] + 0.5F)
            .mul(basis);
        // Ticks since the field started, plus partialTick, divided by 20 ticks per second gives
        // smoothly advancing seconds.
        double time = (entity.getLevel().getGameTime() - station.getFieldStart() + partialTick) / 20.0;
        StellarVortexRenderer.render(frame, time, distance, value);
    }

    private static double[] offset(StellarVortexSpaceStationMachine m, double x, double y, double z) {
        return NeutronStarInfinityRenderer.toActualRelativeOffset(
            m.getPattern(), x, y, z, m.getFrontFacing(), m.getUpwardsFacing(), m.isFlipped());
    }

    private static Vector3f vector(double[] p) {
        return new Vector3f((float)p[0], (float)p[1], (float)p[2]);
    }

    @Override public boolean hasTESR(BlockEntity entity) { return true; }
    /**
     * Global rendering keeps the effect drawn when the controller block itself is out of view, and
     * 768 matches the distance cull in render.
     */
    @Override public boolean isGlobalRenderer(BlockEntity entity) { return true; }
    @Override public int getViewDistance() { return 768; }
}
