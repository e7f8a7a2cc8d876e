/*
 * Exercises DeferredQueuePruner, which holds removal requests against a PriorityQueue and applies
 * them later. The test expects no removal until the MAX_DEFERRED_REQUESTS-th request with the same
 * predicate. It also expects a pass when a different predicate arrives, and a final pass on flush.
 */
package com.mirarel.enhancedcore.client.performance.bloom;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

class IntDeferredQueuePrunerTest {
    @Test
    void prunesOnThe1024thRequestAndOnANewPredicate() {
        PriorityQueue<Object> queue = new PriorityQueue<>(List.of(1, 2, 3, 4));
        DeferredQueuePruner<Object> pruner = new DeferredQueuePruner<>();
        Predicate<Object> odd = value -> (Integer) value % 2 == 1;
        // The loop makes MAX_DEFERRED_REQUESTS - 1 calls, one short of the limit, so all four
        // values must still be in the queue.
        for (int i = 1; i < DeferredQueuePruner.MAX_DEFERRED_REQUESTS; i++) pruner.defer(queue, odd);
        assertEquals(4, queue.size());
        pruner.defer(queue, odd);
        assertEquals(List.of(2, 4), sorted(queue));

        queue.add(5);
        pruner.defer(queue, odd);
        // The switch to a new predicate applies the pending odd request first, which removes 5,
        // while the == 2 request is only held. Only flush removes 2.
        pruner.defer(queue, value -> (Integer) value == 2);
        assertEquals(List.of(2, 4), sorted(queue));
        pruner.flush(queue);
        assertEquals(List.of(4), sorted(queue));
    }

    /**
     * Copies the queue and sorts the copy into natural order, because a PriorityQueue's iteration
     * order is not sorted.
     */
    private static List<Object> sorted(PriorityQueue<Object> queue) {
        List<Object> values = new ArrayList<>(queue);
        values.sort(null);
        return values;
    }
}
