// Stand-in for Minecraft's net.minecraft.world.entity.Marker, not the real class: only what Planet Cannon calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** An invisible entity that only marks a place; it never moves by itself. */
public class Marker extends Entity {

    public Marker(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }
}
