/*
 * Two small helpers: one checks that a formed controller has one specific ID, and the other
 * returns a content map with one capability removed.
 */
package com.mirarel.enhancedcore.common.recipe;

import java.util.HashMap;
import java.util.Map;

public final class ComputationWaivers {

    private ComputationWaivers() {}

    public static boolean engravingLaserPlant(final String controllerId, final boolean formed) {
        return formed && "gtceu:engraving_laser_plant".equals(controllerId);
    }

    public static <K, V> Map<K, V> withoutInput(final Map<K, V> contents, final K capability) {
        // An absent key returns the same map; otherwise a copy is changed, so the caller's map is
        // never modified.
        if (!contents.containsKey(capability)) {
            return contents;
        }
        final HashMap<K, V> copy = new HashMap<>(contents);
        copy.remove(capability);
        return copy;
    }
}
