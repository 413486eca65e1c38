// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance, not the real class: only what Planet Cannon calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

/** A sound to play on this client. */
public interface SoundInstance {

    SoundEvent sound();
}
