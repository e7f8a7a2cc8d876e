/*
 * Keeps a per-thread stack of scan scopes that note whether any structure check matched, so a
 * caller can drop its collected failures once one match happened. begin pushes a scope, record
 * marks only the innermost one, finish reads it and close pops it; scopes must close in reverse
 * order of opening.
 */
package com.mirarel.enhancedcore.common.util;

import java.util.List;

public final class StructureDetectScanContext {

    private static final ThreadLocal<Scope> CURRENT = new ThreadLocal<>();

    private StructureDetectScanContext() {}

    public static Scope begin() {
        var scope = new Scope(CURRENT.get());
        CURRENT.set(scope);
        return scope;
    }

    public static void record(boolean matched) {
        var scope = CURRENT.get();
        if (scope != null && matched) scope.anyMatched = true;
    }

    public static final class Scope implements AutoCloseable {

        private final Scope previous;
        private boolean anyMatched;
        private boolean closed;

        private Scope(Scope previous) {
            this.previous = previous;
        }

        public <T> List<T> finish(List<T> failures) {
            // Example: two failures collected and one record(true) in this scope give an empty
            // list.
            return anyMatched ? List.of() : failures;
        }

        @Override
        public void close() {
            // A second close is ignored, so closing both explicitly and through try-with-resources
            // does not throw.
            if (closed) return;
            if (CURRENT.get() != this) throw new IllegalStateException("Structure scan scopes closed out of order");
            if (previous == null) CURRENT.remove();
            else CURRENT.set(previous);
            closed = true;
        }
    }
}
