// Stand-in for Minecraft's net.minecraft.world.level.ClipContext, not the real class: only what Planet Cannon calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another and what it may stop at. */
public record ClipContext(Vec3 getFrom, Vec3 getTo, Block block, Fluid fluid, Entity entity) {

    /** Which block shapes stop the ray; the stand-in's blocks are full cubes. */
    public enum Block { COLLIDER, OUTLINE, VISUAL }

    /** Which fluids stop the ray. */
    public enum Fluid { NONE, SOURCE_ONLY, ANY }
}
