// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag, not the real class: only what Planet Cannon calls.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/** Named values kept on a stack or an entity. */
public class CompoundTag {

    private final Map<String, Object> values = new HashMap<>();

    /** A missing or non-number value reads as 0. */
    public int getInt(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public CompoundTag copy() {
        CompoundTag t = new CompoundTag();
        t.values.putAll(values);
        return t;
    }
}
