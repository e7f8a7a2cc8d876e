/*
 * Enforces per-build limits on node count, recursion depth, layout cells and elapsed time, and
 * decides whether a tree screenshot fits. A build calls begin(), wraps each node in
 * enterNode()/leaveNode(), calls beginLayout() and then layoutCell() per placed cell, calls
 * checkpoint() at safe points, and ends with finish(). Any breach records a Reason and throws
 * Stopped. The volatile cancelled and reason fields let cancel() or fail() from another thread
 * take effect at the builder's next checkpoint.
 */
package com.mirarel.enhancedcore.client.crafting;

import java.util.function.LongSupplier;

/**
 * Explicit resource ceiling for one crafting-tree build.
 */
public final class CraftingTreeBudget {
    public enum Reason { NODES, DEPTH, LAYOUT, TIME, CANCELLED, FAILED }

    public static final int MAX_NODES = 32_768;
    public static final int MAX_DEPTH = 128;
    public static final int MAX_LAYOUT_CELLS = 262_144;
    public static final long MAX_BUILD_NANOS = 5_000_000_000L;
    public static final long MAX_SCREENSHOT_PIXELS = 16L * 1024L * 1024L;

    public static final class Stopped extends RuntimeException {
        private final Reason reason;

        public Stopped(Reason reason) {
            // The message is the reason name, and suppression and stack-trace capture are
            // disabled, so unwinding a deep build with this exception stays cheap.
            super(reason.name(), null, false, false);
            this.reason = reason;
        }

        public Reason reason() {
            return reason;
        }
    }

    private final LongSupplier clock;
    private final int maxNodes;
    private final int maxDepth;
    private final int maxLayoutCells;
    private final long maxNanos;
    private volatile boolean cancelled;
    private volatile Reason reason;
    private long started;
    private int nodes;
    private int depth;
    private int layoutCells;
    private boolean timed;
    private boolean layoutActive;

    public CraftingTreeBudget() {
        this(System::nanoTime, MAX_NODES, MAX_DEPTH, MAX_LAYOUT_CELLS, MAX_BUILD_NANOS);
    }

    public CraftingTreeBudget(LongSupplier clock, int maxNodes, int maxDepth,
                              int maxLayoutCells, long maxNanos) {
        this.clock = clock;
        this.maxNodes = maxNodes;
        this.maxDepth = maxDepth;
        this.maxLayoutCells = maxLayoutCells;
        this.maxNanos = maxNanos;
    }

    /** Starts one bounded logical build. */
    public void begin() {
        // Counters are reset here but reason and cancelled are not, so a budget that has stopped
        // keeps throwing at every later checkpoint.
        checkCancelled();
        started = clock.getAsLong();
        nodes = 0;
        depth = 0;
        layoutCells = 0;
        timed = true;
    }

    /** Ends the logical build and exits layout accounting. */
    public void finish() {
        timed = false;
        layoutActive = false;
    }

    public void enterNode() {
        checkpoint();
        // With the default limit the 32,768th call still passes, because nodes is 32,767, and the
        // next call stops; counters rise only after both checks succeed.
        if (nodes >= maxNodes) stop(Reason.NODES);
        if (depth >= maxDepth) stop(Reason.DEPTH);
        nodes++;
        depth++;
    }

    public void leaveNode() {
        if (depth > 0) depth--;
    }

    /** Enters layout; starts the timer if begin() was not called. */
    public void beginLayout() {
        checkpoint();
        layoutCells = 0;
        layoutActive = true;
        // A layout that follows begin() keeps the build's start time, so both phases share one
        // maxNanos window, while a standalone layout starts its own.
        if (!timed) {
            started = clock.getAsLong();
            timed = true;
        }
    }

    public void layoutCell() {
        checkpoint();
        if (layoutCells >= maxLayoutCells) stop(Reason.LAYOUT);
        layoutCells++;
    }

    /** Checks user cancellation, prior failure, and elapsed monotonic time. */
    public void checkpoint() {
        checkCancelled();
        if (reason != null) throw new Stopped(reason);
        // Time is charged only while timed, so after finish() this check no longer fires.
        if (timed && clock.getAsLong() - started >= maxNanos) stop(Reason.TIME);
    }

    private void checkCancelled() {
        if (cancelled || Thread.currentThread().isInterrupted()) stop(Reason.CANCELLED);
    }

    public void cancel() {
        cancelled = true;
    }

    public Reason reason() {
        return reason;
    }

    public int nodes() {
        return nodes;
    }

    public int layoutCells() {
        return layoutCells;
    }

    public boolean layoutActive() {
        return layoutActive;
    }

    /** Records a build failure unless a stop reason is already set. */
    public void fail() {
        // This does not throw; the FAILED reason surfaces as Stopped at the next checkpoint.
        if (reason == null) reason = Reason.FAILED;
    }

    public static boolean screenshotFits(int columns, int rows) {
        // Each side is the count times 110 in long arithmetic, must be positive and at most
        // 16,384, and the area must stay within MAX_SCREENSHOT_PIXELS: 37 by 37 gives 4,070
        // squared, 16,564,900, which fits, while 38 by 38 gives 17,472,400, which does not.
        long width = (long) columns * 110L;
        long height = (long) rows * 110L;
        return width > 0 && height > 0 && width <= 16_384L && height <= 16_384L
                && width * height <= MAX_SCREENSHOT_PIXELS;
    }

    private void stop(Reason value) {
        reason = value;
        throw new Stopped(value);
    }
}
