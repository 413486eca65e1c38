// Stand-in for Minecraft's net.minecraft.core.RegistryAccess, not the real class: only what Planet Cannon calls.
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

/** A level's registries; damage types come from data/<namespace>/damage_type/<path>.json on the classpath. */
public class RegistryAccess {

    private final Registry<DamageType> damageTypes = new Registry<>(RegistryAccess::loadDamageType);

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        // Only the damage type registry exists in this stub, and any other key throws, whereas the
        // game's registry access holds all of its registries.
        if ((Object) key == Registries.f_268580_) return (Registry<E>) damageTypes;
        throw new IllegalStateException("Missing registry: " + key);
    }

    private static DamageType loadDamageType(ResourceKey<DamageType> key) {
        String file = "data/" + key.location().getNamespace() + "/damage_type/" + key.location().getPath() + ".json";
        try (InputStream in = RegistryAccess.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) return null;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }
}
