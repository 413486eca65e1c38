// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData, not the real class: only what Planet Cannon calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

/** An entity's values that the server sends to clients. */
public class SynchedEntityData {

    /** The next free id per entity class; a subclass continues after its parent's ids. */
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Map<Integer, Object> values = new HashMap<>();

    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner,
            EntityDataSerializer<T> serializer) {
        int id = NEXT_ID.getOrDefault(owner, 0);
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    /** Fails on an id defined twice, as the game does. */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id());
        values.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data id " + key.id());
        return (T) values.get(key.id());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        m_135370_(key);
        values.put(key.id(), value);
    }

    /** Takes every value of the server's copy, as a sync packet would. */
    public void copyFrom(SynchedEntityData other) {
        values.putAll(other.values);
    }
}
