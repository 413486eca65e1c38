// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity, not the real class: only what Planet Cannon calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * An entity with health, hands and item use. Damage is ignored while invulnerableTime runs, and
 * item use goes as in the game: each tick calls the item's onUseTick with the remaining count,
 * then lowers it.
 */
public abstract class LivingEntity extends Entity {

    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;

    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private float maxHealth = 20.0f;
    private float health = 20.0f;
    private float absorption;
    private DamageSource lastDamageSource;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float getHealth() { return health; }
    public float m_21233_() { return maxHealth; }

    /** Sets the maximum and fills the health up to it. */
    public void setMaxHealth(float max) {
        maxHealth = max;
        health = max;
    }

    public float m_6103_() { return absorption; }
    public DamageSource getLastDamageSource() { return lastDamageSource; }
    public RandomSource m_217043_() { return f_19796_; }
    public boolean m_21224_() { return health <= 0; }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    @Override
    public boolean m_6087_() { return !m_213877_(); }

    /** Absorption takes the damage first; a hit while invulnerable or dead does nothing. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (f_19802_ > 0 || m_21224_() || m_9236_().f_46443_) return false;
        float left = Math.max(0, amount - absorption);
        absorption = Math.max(0, absorption - amount);
        health = Math.max(0, health - left);
        lastDamageSource = source;
        f_19802_ = 20;
        return true;
    }

    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public ItemStack m_21120_(InteractionHand hand) { return getItemInHand(hand); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

    /** Starts using the stack in the hand for as long as its item's use duration. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || m_6117_()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.m_41779_();
    }

    public boolean m_6117_() { return !useItem.isEmpty(); }
    public ItemStack m_21211_() { return useItem; }
    public int m_21212_() { return useItemRemaining; }
    public InteractionHand getUsedItemHand() { return usedHand; }

    /** Letting go: the item hears how much use time was left. */
    public void releaseUsingItem() {
        if (!m_6117_()) return;
        ItemStack stack = useItem;
        stopUsingItem();
        stack.getItem().releaseUsing(stack, m_9236_(), this, useItemRemaining);
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
    }

    @Override
    public void m_8119_() {
        if (f_19802_ > 0) f_19802_--;
        if (m_6117_()) {
            if (getItemInHand(usedHand) != useItem) {
                stopUsingItem();
            } else {
                useItem.getItem().onUseTick(m_9236_(), this, useItem, useItemRemaining);
                if (--useItemRemaining == 0) stopUsingItem();
            }
        }
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (m_21224_()) m_146870_();
        super.m_8119_();
    }
}
