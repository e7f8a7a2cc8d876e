/*
 * Tells which native machines keep a maintenance hatch when their hatch cells are narrowed. The
 * megastructures of GregTech Leisure and its additions live in the gtlcore and gtladditions
 * namespaces; those machines still take maintenance, so each of their narrowed hatch cells may
 * hold one.
 */
package com.mirarel.enhancedcore.common.structure;

public final class MegastructureMaintenancePolicy {

    private MegastructureMaintenancePolicy() {}

    public static boolean matches(String namespace, String path) {
        return namespace.equals("gtlcore") || namespace.equals("gtladditions");
    }
}
