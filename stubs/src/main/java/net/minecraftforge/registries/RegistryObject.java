// Stand-in for Forge's net.minecraftforge.registries.RegistryObject, not the real class: only what Planet Cannon calls.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** A handle to an entry that exists only once its registry's RegisterEvent has run. */
public final class RegistryObject<T> implements Supplier<T> {

    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    /** Fails with NullPointerException before registration, as Forge does. */
    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }

    /** Called by DeferredRegister once the entry is created and registered. */
    void bind(T registered) {
        value = registered;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + id + "]";
    }
}
