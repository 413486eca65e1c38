// Stand-in for Minecraft's net.minecraft.client.Camera, not the real class: only what Planet Cannon calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** The render camera: set up each frame at its entity's eyes. */
public class Camera {

    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;

    /** Places the camera at the entity's eyes, between its last and current position by partial. */
    public void setup(Entity e, float partial) {
        entity = e;
        double x = e.f_19854_ + (e.getX() - e.f_19854_) * partial;
        double y = e.f_19855_ + (e.getY() - e.f_19855_) * partial + e.getEyeHeight();
        double z = e.f_19856_ + (e.getZ() - e.f_19856_) * partial;
        position = new Vec3(x, y, z);
        yRot = e.getYRot();
        xRot = e.getXRot();
    }

    /** Takes the angles the camera events settled on. */
    public void setRotation(float yaw, float pitch) {
        yRot = yaw;
        xRot = pitch;
    }

    public Vec3 m_90583_() { return position; }
    public Entity m_90592_() { return entity; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
}
