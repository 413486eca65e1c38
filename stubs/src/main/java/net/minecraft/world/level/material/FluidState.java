// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState, not the real class: only what Planet Cannon calls.
package net.minecraft.world.level.material;

/** The fluid in a block, or none. */
public record FluidState(boolean m_76178_) {

    public static final FluidState EMPTY = new FluidState(true);
}
