// Stand-in for Mojang's PoseStack: a stack of JOML matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    /**
     * Holds no normal matrix, while Mojang's Pose keeps one that mulPose rotates too.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) { this.pose = pose; }

        /** pose */
        public Matrix4f m_252922_() { return pose; }

        public Matrix4f pose() { return m_252922_(); }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f())); }

    /** pushPose */
    public void m_85836_() { stack.push(new Pose(new Matrix4f(stack.peek().pose))); }

    /** popPose */
    public void m_85849_() { stack.pop(); }

    /** translate */
    public void m_85837_(double x, double y, double z) { stack.peek().pose.translate((float) x, (float) y, (float) z); }

    /** mulPose */
    public void m_252781_(Quaternionf rotation) { stack.peek().pose.rotate(rotation); }

    /** last */
    public Pose m_85850_() { return stack.peek(); }

    public Pose last() { return m_85850_(); }
}
