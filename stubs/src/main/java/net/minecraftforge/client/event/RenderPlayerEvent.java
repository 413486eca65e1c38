// Stand-in for Forge's net.minecraftforge.client.event.RenderPlayerEvent, not the real class: only what Planet Cannon calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the Forge bus around drawing a player model. */
public abstract class RenderPlayerEvent extends Event {

    private final Player player;
    private final PoseStack poseStack;
    private final float partialTick;

    protected RenderPlayerEvent(Player player, PoseStack poseStack, float partialTick) {
        this.player = player;
        this.poseStack = poseStack;
        this.partialTick = partialTick;
    }

    /** The player being drawn. */
    public Player getEntity() {
        return player;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public float getPartialTick() {
        return partialTick;
    }

    /** Before the model is drawn; cancelling skips drawing it. */
    @Cancelable
    public static class Pre extends RenderPlayerEvent {

        public Pre(Player player, PoseStack poseStack, float partialTick) {
            super(player, poseStack, partialTick);
        }
    }
}
