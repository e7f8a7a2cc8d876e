// Stand-in for GTCEu's RelativeDirection: a pattern axis relative to the controller's front.
package com.gregtechceu.gtceu.api.pattern.util;

import net.minecraft.core.Direction;

public enum RelativeDirection {
    UP, DOWN, LEFT, RIGHT, FRONT, BACK;

    public Direction getActualFacing(Direction facing) {
        return switch (this) {
            case UP -> Direction.UP;
            case DOWN -> Direction.DOWN;
            case LEFT -> facing.m_122427_();
            case RIGHT -> facing.m_122428_();
            case FRONT -> facing;
            case BACK -> facing.m_122424_();
        };
    }
}
