// Stand-in for Forge's net.minecraftforge.eventbus.api.Event, not the real class: only what Planet Cannon calls.
package net.minecraftforge.eventbus.api;

/** Base of every event posted on an {@link IEventBus}; only events marked {@link Cancelable} may be cancelled. */
public class Event {

    private boolean canceled;

    /** True when the class (or a superclass) carries {@link Cancelable}. */
    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Fails on an event that is not cancelable, as Forge does, so a wrong cancel is not silently lost. */
    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException(
                    "Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        }
        canceled = cancel;
    }
}
