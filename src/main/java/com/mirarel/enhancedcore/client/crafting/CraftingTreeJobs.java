/*
 * Runs tree computations on one daemon worker and keeps at most one current job, since submit()
 * cancels the previous job before queueing the new one. Each Job carries the work, a stop hook run
 * on cancellation, and a cleanup hook run at most once whether the job finishes, fails, is
 * dequeued or is rejected. Results and failures arrive through the job's CompletableFuture, and
 * the static latest field, guarded by LOCK, tracks the current job.
 */
package com.mirarel.enhancedcore.client.crafting;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Single-slot cancellable background executor for screen-owned tree computation.
 */
public final class CraftingTreeJobs {
    public static final class Job<T> implements Runnable {
        private Supplier<T> work;
        private Runnable stop;
        private Runnable cleanup;
        private final CompletableFuture<T> future = new CompletableFuture<>();
        private volatile boolean cancelled;

        private Job(Supplier<T> work, Runnable stop, Runnable cleanup) {
            this.work = work;
            this.stop = stop;
            this.cleanup = cleanup;
        }

        public CompletableFuture<T> future() {
            return future;
        }

        public boolean cancelled() {
            return cancelled;
        }

        public void cancel() {
            cancelled = true;
            Runnable action = stop;
            if (action != null) action.run();
            future.cancel(false);
            // A job still waiting in the queue will never reach run(), so its cleanup has to
            // happen here.
            if (EXECUTOR.remove(this)) release();
            synchronized (LOCK) {
                if (latest == this) latest = null;
            }
        }

        @Override
        public void run() {
            try {
                Supplier<T> task = work;
                // A job cancelled before it starts skips the work, and cancel() has already
                // cancelled its future.
                if (!cancelled && task != null) future.complete(task.get());
            } catch (RuntimeException exception) {
                future.completeExceptionally(exception);
            } finally {
                release();
                // Latest is cleared only if no newer job has replaced this one.
                synchronized (LOCK) {
                    if (latest == this) latest = null;
                }
            }
        }

        /**
         * This is synchronized and nulls the hooks, so cleanup runs at most once even when
         * cancel() and run() race.
         */
        private synchronized void release() {
            Runnable action = cleanup;
            cleanup = null;
            work = null;
            stop = null;
            if (action != null) action.run();
        }
    }

    private static final Object LOCK = new Object();
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(
            1,
            1,
            30L,
            TimeUnit.SECONDS,
            new ArrayBlockingQueue<>(1),
            runnable -> {
                Thread thread = new Thread(runnable, "EnhancedCore-CraftingTree");
                thread.setDaemon(true);
                return thread;
            }
    );
    private static Job<?> latest;

    static {
        // Lets the idle worker exit after 30 seconds so no thread lingers between builds.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private CraftingTreeJobs() {
    }

    /**
     * Replaces the at-most-one pending or running generation.
     */
    public static <T> Job<T> submit(Supplier<T> work, Runnable stop, Runnable cleanup) {
        Job<T> job = new Job<>(work, stop, cleanup);
        synchronized (LOCK) {
            if (latest != null) latest.cancel();
            latest = job;
            try {
                EXECUTOR.execute(job);
            } catch (RuntimeException rejected) {
                latest = null;
                // The job never entered the queue, so cancel() finds nothing to remove and
                // release() must be called explicitly to run cleanup.
                job.cancel();
                job.release();
                job.future.completeExceptionally(rejected);
            }
        }
        return job;
    }
}
