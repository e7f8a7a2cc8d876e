// Stand-in for GTCEu's RotationState: only the members this mod uses.
package com.gregtechceu.gtceu.api.data;

public enum RotationState { ALL, NONE, Y_AXIS, NON_Y_AXIS }
