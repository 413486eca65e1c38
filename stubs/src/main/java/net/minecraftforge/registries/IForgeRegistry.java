// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry, not the real class: only what Planet Cannon calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry of game objects (items, entity types, sounds) keyed by their ResourceLocation. */
public interface IForgeRegistry<V> {

    /** The key of the registry itself, such as minecraft:item. */
    ResourceKey<Registry<V>> getRegistryKey();

    /** Adds an entry; a name already taken fails. */
    void register(ResourceLocation key, V value);

    /** The entry under the name, or null. */
    V getValue(ResourceLocation key);

    /** The name of the entry, or null when it is not registered. */
    ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();

    Collection<V> getValues();
}
