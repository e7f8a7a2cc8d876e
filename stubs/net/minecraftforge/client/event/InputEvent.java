// Stand-in for Forge's InputEvent: only the members this mod uses.
package net.minecraftforge.client.event;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private final InteractionHand hand;
        private boolean swingHand = true;

        /** Host side: button 1 = use, 0 = attack, 2 = pick block. */
        public InteractionKeyMappingTriggered(int button, InteractionHand hand) {
            this.button = button;
            this.hand = hand;
        }

        public boolean isUseItem() { return button == 1; }

        public InteractionHand getHand() { return hand; }

        public boolean shouldSwingHand() { return swingHand; }

        public void setSwingHand(boolean value) { swingHand = value; }
    }
}
