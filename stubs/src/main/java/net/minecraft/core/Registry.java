// Stand-in for Minecraft's net.minecraft.core.Registry, not the real class: only what Planet Cannon calls.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;

/** A registry of data-driven entries, each read once through a loader when first asked for. */
public class Registry<T> {

    private final Function<ResourceKey<T>, T> loader;
    private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new ConcurrentHashMap<>();

    public Registry(Function<ResourceKey<T>, T> loader) {
        this.loader = loader;
    }

    /** Fails when the entry has no data, as the game does for an unknown key. */
    public Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return entries.computeIfAbsent(key, k -> {
            T value = loader.apply(k);
            if (value == null) throw new IllegalStateException("Missing key in registry: " + k);
            return new Holder.Reference<>(value);
        });
    }
}
