/*
 * Builds the transform that places the effect's local space relative to a controller pose and its
 * right, up and front axes.
 */
package com.mirarel.enhancedcore.client.renderer;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class StellarForgeFrame {

    private StellarForgeFrame() {
    }

    public static Matrix4f view(Matrix4fc controllerPose, Vector3f right, Vector3f up, Vector3f front) {
        // Offset in the controller's local space: 30 along up, 106 against front, plus half a
        // block on each axis. With up (0,1,0) and front (0,0,1) it gives (0.5, 30.5, -105.5).
        Vector3f displacement = new Vector3f(up).mul(30).fma(-106, front).add(0.5F, 0.5F, 0.5F);
        Matrix4f basis = new Matrix4f().setColumn(0, new Vector4f(right, 0))
                .setColumn(1, new Vector4f(up, 0))
                .setColumn(2, new Vector4f(front, 0));
        // Translating first and then multiplying by the basis maps local x, y and z onto right, up
        // and front around the displaced origin.
        return new Matrix4f(controllerPose).translate(displacement).mul(basis);
    }
}
