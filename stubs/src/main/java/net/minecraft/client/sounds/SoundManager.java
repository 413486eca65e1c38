// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager, not the real class: only what Planet Cannon calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Plays client sounds; the stand-in keeps what it was asked to play. */
public class SoundManager {

    private final List<SoundInstance> played = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        played.add(sound);
    }

    /** The sounds played since the last call, which empties the record. */
    public List<SoundInstance> takePlayed() {
        List<SoundInstance> out = new ArrayList<>(played);
        played.clear();
        return out;
    }
}
