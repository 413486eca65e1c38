// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry, not the real class: only what Planet Cannon calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The plain {@link IForgeRegistry}: entries in registration order, looked up both ways. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {

    private final ResourceKey<Registry<V>> registryKey;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    // By identity: the same object must not be registered under two names.
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceKey<Registry<V>> registryKey) {
        this.registryKey = registryKey;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return registryKey;
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (byName.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration " + key + " in " + registryKey.location());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Object registered twice in " + registryKey.location()
                    + ": " + byValue.get(value) + " and " + key);
        }
        byName.put(key, value);
        byValue.put(value, key);
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        return byName.get(key);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        return byName.containsKey(key);
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(byName.keySet());
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableCollection(byName.values());
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + registryKey.location() + "]";
    }
}
