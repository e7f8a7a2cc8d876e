/*
 * Holds a process-wide three-state flag: true or false once accept is called, and null before that
 * or after clear.
 */
package com.mirarel.enhancedcore.common.item;

public final class PlotControllerEnvironment {
    private static volatile Boolean dedicated;

    private PlotControllerEnvironment() {
    }

    public static void accept(boolean value) {
        dedicated = value;
    }

    public static void clear() {
        dedicated = null;
    }

    public static Boolean dedicated() {
        return dedicated;
    }
}
