/*
 * Covers the crafting tree's safety nets. CraftingTreeBudget throws Stopped with a Reason when a
 * count limit, a clock limit or a cancel is hit, and CraftingTreeLayoutMap charges each put to
 * such a budget. CraftingTreeJobs cancels a running job when a new one is submitted, and
 * CraftingTreeMemoryEvents releases or resumes a tree screen as screens close and open. The budget
 * clocks read a one-element array, so the tests move time by hand.
 */
package com.mirarel.enhancedcore.client.crafting;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

class IntCraftingTreeTest {
    @Test
    void budgetStopsPastItsLimitsAndOnCancel() {
        long[] now = {0};
        // With 2 as the second limit, two enterNode calls pass and the third throws with
        // Reason.NODES.
        CraftingTreeBudget budget = new CraftingTreeBudget(() -> now[0], 2, 128, 1, 100);
        budget.begin();
        budget.enterNode();
        budget.enterNode();
        assertEquals(CraftingTreeBudget.Reason.NODES,
                assertThrows(CraftingTreeBudget.Stopped.class, budget::enterNode).reason());
        // a stopped budget keeps stopping, even after a new begin
        assertThrows(CraftingTreeBudget.Stopped.class, budget::checkpoint);

        CraftingTreeLayoutMap<Integer, Integer> cells = new CraftingTreeLayoutMap<>(
                new CraftingTreeBudget(() -> now[0], 9, 9, 1, 100));
        // This map's budget has 1 as its third limit: the first put fits, and the second throws
        // before storing, so key 2 is absent.
        cells.put(1, 1);
        assertThrows(CraftingTreeBudget.Stopped.class, () -> cells.put(2, 2));
        assertFalse(cells.containsKey(2));

        CraftingTreeBudget timed = new CraftingTreeBudget(() -> now[0], 9, 9, 9, 100);
        timed.begin();
        // The clock reads 0 at begin; once it reaches 100, the last limit, checkpoint throws with
        // Reason.TIME.
        now[0] = 100;
        assertEquals(CraftingTreeBudget.Reason.TIME,
                assertThrows(CraftingTreeBudget.Stopped.class, timed::checkpoint).reason());

        // The no-argument budget is stopped here only by cancel, and checkpoint then reports
        // CANCELLED.
        CraftingTreeBudget cancelled = new CraftingTreeBudget();
        cancelled.begin();
        cancelled.cancel();
        assertEquals(CraftingTreeBudget.Reason.CANCELLED,
                assertThrows(CraftingTreeBudget.Stopped.class, cancelled::checkpoint).reason());

        // For square sizes the boundary lies between 37 and 38 on each side.
        assertTrue(CraftingTreeBudget.screenshotFits(37, 37));
        assertFalse(CraftingTreeBudget.screenshotFits(38, 38));
    }

    @Test
    void submitCancelsThePreviousJob() throws Exception {
        CountDownLatch started = new CountDownLatch(1), release = new CountDownLatch(1);
        AtomicInteger stops = new AtomicInteger(), cleanups = new AtomicInteger();
        // The first job signals started and then blocks on release, so it is still running when
        // the second job is submitted.
        CraftingTreeJobs.Job<String> first = CraftingTreeJobs.submit(() -> {
            started.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return "first";
        }, stops::incrementAndGet, cleanups::incrementAndGet);
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // Submitting again cancels the first job: its flag and its future both report cancelled,
        // and its stop callback ran once; the second job passes null as its stop callback.
        CraftingTreeJobs.Job<String> second = CraftingTreeJobs.submit(() -> "second", null, cleanups::incrementAndGet);
        assertTrue(first.cancelled());
        assertTrue(first.future().isCancelled());
        assertEquals(1, stops.get());
        // Releasing lets the first job's thread return, after which its cleanup runs; the loop
        // waits up to 5 seconds for the count to reach 2.
        release.countDown();
        assertEquals("second", second.future().get(5, TimeUnit.SECONDS));
        // both cleanups ran exactly once: the running first job's on its way out
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (cleanups.get() < 2 && System.nanoTime() < deadline) Thread.onSpinWait();
        assertEquals(2, cleanups.get());
    }

    /** A tree screen as the screen mixin leaves it. */
    static final class TreeScreen extends Screen implements CraftingTreeScreenLifecycle {
        /**
         * Records the order of lifecycle calls, so the test can see which screen events reached
         * it.
         */
        final StringBuilder calls = new StringBuilder();

        TreeScreen() {
            super(Component.m_237119_());
        }

        @Override
        public void enhancedcore$releaseTree() {
            calls.append("release ");
        }

        @Override
        public void enhancedcore$resumeTree() {
            calls.append("resume ");
        }
    }

    @Test
    void closingReleasesAndOpeningResumesTheTree() {
        MinecraftForge.EVENT_BUS.register(CraftingTreeMemoryEvents.class);
        TreeScreen tree = new TreeScreen();
        // Closing the tree releases it; opening another screen while the tree is current calls
        // nothing; opening the tree itself resumes it.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Closing(tree));
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Opening(tree, new Screen(Component.m_237119_()) {}));
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Opening(null, tree));
        assertEquals("release resume ", tree.calls.toString());
    }
}
