// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus, not the real class: only what Planet Cannon calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** Delivers posted events to the listeners added for their type, in the order they were added. */
public interface IEventBus {

    /**
     * Adds a listener whose event type is only known to the compiler (a lambda or method
     * reference); it receives the posted events that its parameter type accepts.
     */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Adds a listener for events of the given type and its subtypes. */
    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    /**
     * A Class registers its static {@link SubscribeEvent} methods, any other object its instance
     * ones; each such method takes exactly one Event subclass.
     */
    void register(Object target);

    /** Runs the listeners for the event and answers whether it ended up cancelled. */
    boolean post(Event event);
}
