// Stand-in for AE2's TickHandler: keeps the queue of callbacks that run on the next server tick.
package appeng.hooks.ticking;

import appeng.util.ILevelRunnable;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.world.level.LevelAccessor;

public class TickHandler {
    private static final TickHandler INSTANCE = new TickHandler();
    private final Queue<ILevelRunnable> serverQueue = new ArrayDeque<>();

    public static TickHandler instance() { return INSTANCE; }

    /** Queues a callback for the next server tick. */
    public void addCallable(LevelAccessor level, ILevelRunnable callable) { serverQueue.add(callable); }

    /** Host side: the callbacks waiting for the next server tick. */
    public Queue<ILevelRunnable> serverQueue() { return serverQueue; }
}
