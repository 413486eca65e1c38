// Stand-in for Forge's net.minecraftforge.event.TickEvent, not the real class: only what Planet Cannon calls.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the Forge bus at the start and at the end of each game tick. */
public abstract class TickEvent extends Event {

    /** START before the tick's work, END after it. */
    public enum Phase {
        START,
        END
    }

    public final Phase phase;

    protected TickEvent(Phase phase) {
        this.phase = phase;
    }

    /** A tick of the client (20 per second). */
    public static class ClientTickEvent extends TickEvent {

        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }
}
