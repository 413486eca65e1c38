// Stand-in for Forge's net.minecraftforge.client.extensions.common.IClientItemExtensions, not the real class: only what Planet Cannon calls.
package net.minecraftforge.client.extensions.common;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Client-only rendering hooks an item may supply through Item#initializeClient. */
public interface IClientItemExtensions {

    /** Used for items that supply no extensions. */
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /** The extensions of the stack's item. */
    static IClientItemExtensions of(ItemStack stack) {
        return of(stack.m_41720_());
    }

    /** Asks the item for its extensions; DEFAULT when it gives none. */
    static IClientItemExtensions of(Item item) {
        IClientItemExtensions[] given = {DEFAULT};
        item.initializeClient(extensions -> given[0] = extensions);
        return given[0];
    }

    /** The arm pose of an entity holding the stack; null keeps the game's own pose. */
    default HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        return null;
    }

    /**
     * Places the held item in first person; true means the item placed itself and the game's
     * default hand transform is skipped.
     */
    default boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm,
            ItemStack itemStack, float partialTick, float equipProcess, float swingProcess) {
        return false;
    }
}
