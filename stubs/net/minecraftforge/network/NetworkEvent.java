// Stand-in for Forge's NetworkEvent: only the Context that message handlers use.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private final List<Runnable> work = new ArrayList<>();
        private boolean handled;

        /** Host side: a message arriving in this direction, from sender (null towards a client). */
        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() { return direction; }

        public ServerPlayer getSender() { return sender; }

        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            work.add(() -> {
                runnable.run();
                done.complete(null);
            });
            return done;
        }

        public void setPacketHandled(boolean packetHandled) { handled = packetHandled; }

        /** Host side: runs the queued work in order, as the main thread would. */
        public void runQueuedWork() {
            List<Runnable> queued = new ArrayList<>(work);
            work.clear();
            queued.forEach(Runnable::run);
        }
    }
}
