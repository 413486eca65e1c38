// Stand-in for Minecraft's net.minecraft.client.model.HumanoidModel, not the real class: only what Planet Cannon calls.
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

/** The player-shaped model; only its arm poses are used. */
public class HumanoidModel<T extends LivingEntity> {

    /** How the arms hold an item. */
    public enum ArmPose {
        EMPTY, ITEM, BLOCK, BOW_AND_ARROW
    }
}
