// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap, not the real class: only what Planet Cannon calls.
package net.minecraft.world.level.levelgen;

/** Kinds of column height; the stand-in answers all of them from the highest non-air block. */
public final class Heightmap {

    private Heightmap() {
    }

    /** Which blocks count for a column's height. */
    public enum Types { WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES, OCEAN_FLOOR }
}
