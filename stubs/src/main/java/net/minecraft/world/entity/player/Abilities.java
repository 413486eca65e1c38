// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities, not the real class: only what Planet Cannon calls.
package net.minecraft.world.entity.player;

/** What a player may do; instabuild is creative mode. */
public class Abilities {

    public boolean instabuild;
}
