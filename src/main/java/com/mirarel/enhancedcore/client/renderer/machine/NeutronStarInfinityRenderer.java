/*
 * Turns an offset given in a pattern's own axes into a block offset from the controller, for the
 * controller's front facing, upwards facing and flip, like BlockPattern's integer conversion but
 * in doubles, so effects can be placed between blocks. Fronts are horizontal; the upwards facing
 * turns the structure about the front axis (NORTH upright, SOUTH upside down, EAST with its top
 * toward the front's clockwise side, WEST toward the other), and a flip mirrors the sideways axis.
 */
package com.mirarel.enhancedcore.client.renderer.machine;

import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.util.RelativeDirection;

import net.minecraft.core.Direction;

public final class NeutronStarInfinityRenderer {
    private NeutronStarInfinityRenderer() {}

    public static double[] toActualRelativeOffset(BlockPattern pattern, double x, double y, double z,
                                                  Direction front, Direction up, boolean flipped) {
        double[] in = { x, y, z };
        Direction side = front.m_122427_();
        // Components along the front, the front's clockwise side and world up.
        double along = 0, across = 0, height = 0;
        for (int i = 0; i < 3; i++) {
            RelativeDirection relative = pattern.structureDir[i];
            double value = flipped && (relative == RelativeDirection.LEFT || relative == RelativeDirection.RIGHT) ? -in[i] : in[i];
            Direction axis = relative.getActualFacing(front);
            along += value * dot(axis, front);
            across += value * dot(axis, side);
            height += value * axis.m_122430_();
        }
        double turnedAcross = switch (up) {
            case SOUTH -> -across;
            case EAST -> height;
            case WEST -> -height;
            default -> across;
        };
        double turnedHeight = switch (up) {
            case SOUTH -> -height;
            case EAST -> -across;
            case WEST -> across;
            default -> height;
        };
        return new double[] {
                along * front.m_122429_() + turnedAcross * side.m_122429_(),
                turnedHeight,
                along * front.m_122431_() + turnedAcross * side.m_122431_() };
    }

    private static int dot(Direction a, Direction b) {
        return a.m_122429_() * b.m_122429_() + a.m_122430_() * b.m_122430_() + a.m_122431_() * b.m_122431_();
    }
}
