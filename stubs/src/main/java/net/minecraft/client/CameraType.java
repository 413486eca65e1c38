// Stand-in for Minecraft's net.minecraft.client.CameraType, not the real class: only what Planet Cannon calls.
package net.minecraft.client;

/** First or third person. */
public enum CameraType { FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT }
