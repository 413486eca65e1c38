// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SimpleSoundInstance, not the real class: only what Planet Cannon calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

/** A plain sound at a pitch and volume. */
public record SimpleSoundInstance(SoundEvent sound, float pitch, float volume) implements SoundInstance {

    /** A user-interface sound, heard the same wherever the player is. */
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, pitch, volume);
    }
}
