// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag, not the real class: only what Planet Cannon calls.
package net.minecraft.world.item;

/** Whether a tooltip shows advanced details. */
public interface TooltipFlag {

    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
