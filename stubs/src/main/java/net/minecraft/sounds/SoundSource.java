// Stand-in for Minecraft's net.minecraft.sounds.SoundSource, not the real class: only what Planet Cannon calls.
package net.minecraft.sounds;

/** The volume channel a sound plays on. */
public enum SoundSource { MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE }
