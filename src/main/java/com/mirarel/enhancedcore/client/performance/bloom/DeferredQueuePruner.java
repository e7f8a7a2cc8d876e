/*
 * Batches removeIf passes over a queue. defer keeps the latest predicate and applies it only when
 * flush is called, when a different predicate arrives, or on the 1024th deferred request.
 */
package com.mirarel.enhancedcore.client.performance.bloom;

import java.util.Collection;
import java.util.function.Predicate;

public final class DeferredQueuePruner<E> {
  public static final int MAX_DEFERRED_REQUESTS = 1024;

  private Predicate<? super E> pending;
  private int requests;

  public void defer(Collection<E> queue, Predicate<? super E> predicate) {
    // Predicates are compared by reference, so an equal but separate lambda still forces a flush.
    if (pending != null && pending != predicate) {
      flush(queue);
    }
    if (queue.isEmpty()) {
      return;
    }
    pending = predicate;
    if (++requests >= MAX_DEFERRED_REQUESTS) {
      flush(queue);
    }
  }

  public void flush(Collection<E> queue) {
    if (pending == null) {
      return;
    }
    queue.removeIf(pending);
    pending = null;
    requests = 0;
  }

  public void reset() {
    pending = null;
    requests = 0;
  }
}
