// Stand-in for GTCEu's TickableSubscription: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine;

public class TickableSubscription {
    private final Runnable runnable;
    private boolean stillSubscribed = true;

    public TickableSubscription(Runnable runnable) {
        this.runnable = runnable;
    }

    public void run() {
        if (stillSubscribed) runnable.run();
    }

    public boolean isStillSubscribed() { return stillSubscribed; }

    public void unsubscribe() { stillSubscribed = false; }
}
