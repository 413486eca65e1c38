// Stand-in for Minecraft's net.minecraft.world.item.Item, not the real class: only what Planet Cannon calls.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** A kind of item and what it does when used; the mod's item overrides these. */
public class Item implements ItemLike {

    public Item(Properties properties) {
    }

    @Override
    public Item asItem() { return this; }

    public int getUseDuration(ItemStack stack) { return 0; }
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }
    public boolean isFoil(ItemStack stack) { return false; }

    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return true;
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.fail(player.getItemInHand(hand));
    }

    public void onUseTick(Level level, LivingEntity living, ItemStack stack, int remainingUseDuration) {
    }

    public void releaseUsing(ItemStack stack, Level level, LivingEntity living, int remainingUseDuration) {
    }

    public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** Forge asks an item once for its client extensions (hand pose, custom renderers). */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    /**
     * An item's settings. The stand-in has no inventories, name colours or burning items, so
     * stack size, rarity and fire resistance are not kept.
     */
    public static class Properties {

        public Properties m_41487_(int size) { return this; }
        public Properties m_41497_(Rarity r) { return this; }
        public Properties m_41486_() { return this; }
    }
}
