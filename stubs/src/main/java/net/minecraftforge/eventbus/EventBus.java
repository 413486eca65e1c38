// Stand-in for Forge's net.minecraftforge.eventbus.EventBus, not the real class: only what Planet Cannon calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The one event bus implementation: a plain ordered list of listeners. Once an event is
 * cancelled the remaining listeners do not see it, as with Forge's default listeners.
 */
public class EventBus implements IEventBus {

    /**
     * A listener and the event type it takes; a null type means "unknown, try it", and the event
     * classes it turned down are then remembered in rejected.
     */
    private record Listener(Class<?> type, Consumer<Event> action, Set<Class<?>> rejected) {

        Listener(Class<?> type, Consumer<Event> action) {
            this(type, action, ConcurrentHashMap.newKeySet());
        }
    }

    // Copy-on-write so a listener may add listeners while an event is being posted.
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(null, (Consumer<Event>) listener));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        listeners.add(new Listener(eventType, (Consumer<Event>) listener));
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Method method : owner.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)
                    || Modifier.isStatic(method.getModifiers()) != statics) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method
                        + " must take exactly one Event subclass");
            }
            method.setAccessible(true);
            Object receiver = statics ? null : target;
            listeners.add(new Listener(params[0], event -> invoke(method, receiver, event)));
            found++;
        }
        if (found == 0) {
            throw new IllegalArgumentException(owner.getName() + " has no "
                    + (statics ? "static" : "instance") + " @SubscribeEvent methods");
        }
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (event.isCanceled()) {
                break;
            }
            if (listener.type() != null) {
                if (listener.type().isInstance(event)) {
                    listener.action().accept(event);
                }
            } else if (!listener.rejected().contains(event.getClass())) {
                callUntyped(listener, event);
            }
        }
        return event.isCanceled();
    }

    /**
     * A lambda's event type is erased, so it is called and a failing cast of its argument means
     * "not for this listener". That cast happens in the lambda's own hidden frame, which stack
     * traces leave out, so the topmost frame is this method; a ClassCastException from deeper in
     * the listener's body has the body's frames on top and is passed on. The cast fails alike
     * for every event of one class, so that class is remembered and not tried again: the JVM
     * drops the stack trace of an exception thrown often from one place.
     */
    private static void callUntyped(Listener listener, Event event) {
        try {
            listener.action().accept(event);
        } catch (ClassCastException e) {
            StackTraceElement[] trace = e.getStackTrace();
            boolean argumentCast = trace.length > 0
                    && trace[0].getClassName().equals(EventBus.class.getName())
                    && trace[0].getMethodName().equals("callUntyped");
            if (!argumentCast) {
                throw e;
            }
            listener.rejected().add(event.getClass());
        }
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot call " + method, e);
        } catch (InvocationTargetException e) {
            // Rethrow what the listener threw, so callers see the real failure.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) {
                throw r;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new IllegalStateException("Listener " + method + " failed", cause);
        }
    }
}
