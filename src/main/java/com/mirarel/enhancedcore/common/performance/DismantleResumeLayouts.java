/*
 * Keeps recent dismantle layouts, keyed by controller and geometry identity plus facing and
 * upwards. Both keys are held weakly, so an entry is purged once either object is collected. At
 * most 32 entries are kept, and the oldest is dropped first. Layouts are copied when stored and
 * again when returned, so callers can never change the stored repetitions.
 */
package com.mirarel.enhancedcore.common.performance;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;

public final class DismantleResumeLayouts<K, G> {
    private static final int LIMIT = 32;
    private final ArrayDeque<Entry<K, G>> entries = new ArrayDeque<>();

    public void remember(K controller, G geometry, int facing, int upwards, DismantleLayoutPlanner.Layout layout) {
        // Removes the controller's old entry first, so each controller has at most one entry.
        forget(controller);
        entries.addLast(new Entry<>(new WeakReference<>(controller), new WeakReference<>(geometry),
                facing, upwards, copy(layout)));
        while (entries.size() > LIMIT) entries.removeFirst();
    }

    public DismantleLayoutPlanner.Layout find(K controller, G geometry, int facing, int upwards) {
        // Clears entries whose weak references were emptied before the identity search.
        entries.removeIf(entry -> entry.controller.get() == null || entry.geometry.get() == null);
        for (Entry<K, G> entry : entries) {
            if (entry.controller.get() == controller && entry.geometry.get() == geometry &&
                    entry.facing == facing && entry.upwards == upwards) {
                return copy(entry.layout);
            }
        }
        return null;
    }

    public void forget(K controller) {
        entries.removeIf(entry -> entry.controller.get() == null || entry.geometry.get() == null ||
                entry.controller.get() == controller);
    }

    public void clear() { entries.clear(); }
    public int size() { return entries.size(); }

    /**
     * Clones the repetitions array, which is the only mutable part of a Layout.
     */
    private static DismantleLayoutPlanner.Layout copy(DismantleLayoutPlanner.Layout source) {
        return new DismantleLayoutPlanner.Layout(source.minZ(), source.repetitions().clone(),
                source.flipped(), source.score());
    }

    private record Entry<K, G>(WeakReference<K> controller, WeakReference<G> geometry, int facing, int upwards,
                               DismantleLayoutPlanner.Layout layout) {}
}
