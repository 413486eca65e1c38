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
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceKey<Registry<V>> registryKey) {
        this.registryKey = registryKey;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return registryKey;
    }

    /**
     * This stub accepts entries at any time and gives them no integer ids, whereas Forge's
     * ForgeRegistry assigns each entry an id and refuses additions once the registry is locked.
     */
    @Override
    public void register(ResourceLocation key, V value) {
        if (byName.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration " + key + " in " + registryKey.location());
        }
        byName.put(key, value);
        byValue.put(value, key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return byName.get(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(byName.keySet());
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(byName.values());
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + registryKey.location() + "]";
    }
}
