// Stand-in for Minecraft's net.minecraft.world.phys.HitResult, not the real class: only what Planet Cannon calls.
package net.minecraft.world.phys;

/** What a ray met, and where. */
public abstract class HitResult {

    /** What kind of thing was hit. */
    public enum Type { MISS, BLOCK, ENTITY }

    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public Vec3 getLocation() {
        return location;
    }

    public abstract Type getType();
}
