// Stand-in for Minecraft's net.minecraft.sounds.SoundEvent, not the real class: only what Planet Cannon calls.
package net.minecraft.sounds;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/** A sound by its location. */
public class SoundEvent {

    /** Each namespace's sounds.json, read once. */
    private static final Map<String, JsonObject> DEFINITIONS = new ConcurrentHashMap<>();

    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent(location);
    }

    public ResourceLocation getLocation() {
        return location;
    }

    /**
     * A sound is heard only when its namespace's assets/<namespace>/sounds.json defines it; the
     * game's own sounds are always defined.
     */
    public boolean isDefined() {
        if (location.getNamespace().equals("minecraft")) return true;
        return DEFINITIONS.computeIfAbsent(location.getNamespace(), ns -> {
            String file = "assets/" + ns + "/sounds.json";
            try (InputStream in = SoundEvent.class.getClassLoader().getResourceAsStream(file)) {
                return in == null ? new JsonObject()
                        : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }).has(location.getPath());
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
