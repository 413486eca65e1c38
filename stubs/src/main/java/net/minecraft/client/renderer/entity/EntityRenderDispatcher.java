// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher, not the real class: only what Planet Cannon calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;

import org.joml.Quaternionf;

/** Shared by the entity renderers: the camera they draw from. */
public class EntityRenderDispatcher {

    /** camera: set by the example before each frame is rendered. */
    public Camera f_114358_;

    public EntityRenderDispatcher() {
    }

    /**
     * cameraOrientation: turns local +Z onto the camera's view direction and +Y onto its up, so a
     * quad drawn in the local XY plane faces the camera. Yaw turns about Y (negated: Minecraft's
     * yaw 90 looks toward -X), then pitch about X (positive looks down).
     */
    public Quaternionf m_253208_() {
        float yaw = (float) Math.toRadians(f_114358_.getYRot());
        float pitch = (float) Math.toRadians(f_114358_.getXRot());
        return new Quaternionf().rotationYXZ(-yaw, pitch, 0f);
    }
}
