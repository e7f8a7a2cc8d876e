/*
 * Draws a wireless charger in two layers. The baked pass adds an idle or active overlay model on
 * top of the tiered hull. The block-entity pass emits an animated field mesh, then a camera-facing
 * two-quad glowing core. The field comes from one of two FrameMesh caches, near or far by camera
 * distance, which re-run the field update at most once per distinct time value. FieldWriter, the
 * caches and the quaternion are per-renderer state reused by every charger this instance draws.
 */
package com.mirarel.enhancedcore.client.renderer.machine;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.client.renderer.machine.TieredHullMachineRenderer;
import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.common.machine.WirelessChargerMachine;
import com.lowdragmc.lowdraglib.client.renderer.impl.IModelRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

@OnlyIn(Dist.CLIENT)
public final class WirelessChargerRenderer extends TieredHullMachineRenderer {
    /**
     * True only for tier 2; every other tier uses the lv model paths and the lv core sizes and
     * colours in render.
     */
    private final boolean mv;
    private final ResourceLocation idleId;
    private final ResourceLocation activeId;
    private final IModelRenderer idle;
    private final IModelRenderer active;
    private final FrameMesh near;
    private final FrameMesh far;
    /**
     * Shared sink that render fills with the current matrix and consumer before emitting, so it
     * only refers to them during one emission.
     */
    private final FieldWriter writer = new FieldWriter();
    private final Quaternionf orientation = new Quaternionf();

    public WirelessChargerRenderer(int tier) {
        super(tier, GTCEu.id("block/machine/hull_machine"));
        mv = tier == 2;
        String path = "block/machine/" + (mv ? "mv" : "lv") + "_wireless_charger";
        idleId = GTLEnhancedcore.id(path);
        activeId = GTLEnhancedcore.id(path + "_active");
        idle = new IModelRenderer(idleId);
        active = new IModelRenderer(activeId);
        near = new FrameMesh(mv, false);
        far = new FrameMesh(mv, true);
    }

    @Override
    public void renderMachine(List<BakedQuad> quads, MachineDefinition definition, MetaMachine machine,
                              Direction front, Direction side, RandomSource random, Direction modelFacing,
                              ModelState modelState) {
        super.renderMachine(quads, definition, machine, front, side, random, modelFacing, modelState);
        // The active overlay needs a WirelessChargerMachine reporting isActive; any other machine
        // falls back to the idle overlay.
        IModelRenderer overlay = machine instanceof WirelessChargerMachine charger && charger.isActive() ? active : idle;
        quads.addAll(overlay.getRotatedModel(front)
                .m_213637_(definition.defaultBlockState(), side, random));
    }

    @Override
    public void onAdditionalModel(Consumer<ResourceLocation> registry) {
        super.onAdditionalModel(registry);
        registry.accept(idleId);
        registry.accept(activeId);
    }

    public void render(BlockEntity blockEntity, float partialTicks, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        // Skips anything that is not a charger machine, and a block entity without a level,
        // because the animation time is read from the level.
        if (!(blockEntity instanceof IMachineBlockEntity metaBlock)
                || !(metaBlock.getMetaMachine() instanceof WirelessChargerMachine)
                || blockEntity.m_58904_() == null) return;
        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        // Measured to the core's centre, the same point the second half of render translates to.
        double distance = camera.m_90583_().m_82531_(
                blockEntity.m_58899_().m_123341_() + 0.5,
                blockEntity.m_58899_().m_123342_() + 1.02 + WirelessChargerField.coreCenterHeight(mv),
                blockEntity.m_58899_().m_123343_() + 0.5);
        // Level time plus partial tick, so chargers in one level drawn in the same frame pass
        // equal times and the shared mesh updates once.
        double time = (double) blockEntity.m_58904_().m_46467_() + partialTicks;
        // Squared distance: beyond 32 blocks the coarser far mesh is used
        WirelessChargerField.Mesh mesh = (distance > 1024.0
                ? far : near).at(time);
        VertexConsumer consumer = buffers.m_6299_(WirelessChargerRenderTypes.FIELD);
        pose.m_85836_();
        pose.m_85837_(0.5D, 1.02D, 0.5D);
        pose.m_85836_();
        // Mixes a position-derived long and keeps its top 24 bits as a yaw angle, so each charger
        // gets a fixed orientation that differs between positions and stays the same across
        // frames.
        long seed = blockEntity.m_58899_().m_121878_();
        seed = (seed ^ (seed >>> 33)) * -49064778989728563L;
        float offset = (float) ((seed >>> 40) * 3.7450702829239286e-07);
        pose.m_252781_(orientation.rotationY(offset));
        writer.matrix = pose.m_85850_().m_252922_();
        writer.consumer = consumer;
        try {
            mesh.emit(writer);
        } finally {
            writer.matrix = null;
            writer.consumer = null;
        }
        // Pops only the yaw, keeping the (0.5, 1.02, 0.5) translation for the core; the last pop
        // restores the caller's pose.
        pose.m_85849_();
        pose.m_85837_(0.0D, WirelessChargerField.coreCenterHeight(mv), 0.0D);
        // The camera rotation turns softCore's flat XY quads toward the viewer.
        pose.m_252781_(camera.m_253121_());
        // Scales both core radii between 0.955 and 1.045; the mv outer radius 0.65 thus varies
        // between about 0.62 and 0.68.
        float pulse = (float) (1.0D + 0.045D * Math.sin(time * 0.035D));
        softCore(pose.m_85850_().m_252922_(), consumer, (mv ? 0.65F : 0.46F) * pulse,
                mv ? 50 : 112, mv ? 126 : 203, 255, mv ? 116 : 91);
        softCore(pose.m_85850_().m_252922_(), consumer, (mv ? 0.15F : 0.11F) * pulse, 210, 240, 255, 215);
        pose.m_85849_();
    }

    public boolean hasTESR(BlockEntity blockEntity) { return true; }

    public boolean isGlobalRenderer(BlockEntity blockEntity) { return true; }

    /**
     * Far larger than the 32-block distance where the far mesh takes over.
     */
    public int getViewDistance() { return 112; }

    /**
     * Emits one square of side 2 times radius, centred on the origin in the XY plane, corners
     * counter-clockwise from (-r, -r). Its u range, 0.2539 to 0.9961, lies right of FieldWriter's
     * 0.0039 to 0.2383, so core and field share the FIELD buffer without overlapping.
     */
    private static void softCore(Matrix4f matrix, VertexConsumer consumer, float radius,
                                 int red, int green, int blue, int alpha) {
        coreVertex(consumer, matrix, -radius, -radius, 0.25390625F, 0.87109375F,
                red, green, blue, alpha);
        coreVertex(consumer, matrix, radius, -radius, 0.99609375F, 0.87109375F,
                red, green, blue, alpha);
        coreVertex(consumer, matrix, radius, radius, 0.99609375F, 0.12890625F,
                red, green, blue, alpha);
        coreVertex(consumer, matrix, -radius, radius, 0.25390625F, 0.12890625F,
                red, green, blue, alpha);
    }

    private static void coreVertex(VertexConsumer consumer, Matrix4f matrix, float x, float y,
                                   float u, float v, int red, int green, int blue, int alpha) {
        consumer.m_252986_(matrix, x, y, 0.0F)
                .m_6122_(red, green, blue, alpha)
                .m_7421_(u, v)
                .m_5752_();
    }

    /**
     * The NaN start value makes the first at() call always update, since NaN compares unequal to
     * every time.
     */
    private static final class FrameMesh {
        private final WirelessChargerField.Mesh mesh;
        private double updated = Double.NaN;

        private FrameMesh(boolean mvTier, boolean farField) {
            mesh = WirelessChargerField.create(mvTier, farField);
        }

        private WirelessChargerField.Mesh at(double time) {
            if (time != updated) {
                WirelessChargerField.update(mesh, time);
                updated = time;
            }
            return mesh;
        }
    }

    private static final class FieldWriter implements WirelessChargerField.VertexSink {
        private Matrix4f matrix;
        private VertexConsumer consumer;

        /**
         * Maps u onto (0.5 + 30u)/128 and v onto (0.5 + 127v)/128; for example u=1, v=0 gives
         * about (0.238, 0.0039).
         */
        @Override
        public void vertex(float x, float y, float z, float u, float v, int red, int green, int blue,
                           int alpha) {
            consumer.m_252986_(matrix, x, y, z)
                    .m_6122_(red, green, blue, alpha)
                    .m_7421_((0.5F + 30.0F * u) / 128.0F,
                            (0.5F + 127.0F * v) / 128.0F)
                    .m_5752_();
        }
    }
}
