// Stand-in for Minecraft's net.minecraft.world.item.ItemStack, not the real class: only what Planet Cannon calls.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

/** A count of one item with its tag. */
public class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null, 0);

    @Nullable private final Item item;
    private final int count;
    @Nullable private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public boolean isEmpty() { return item == null || count <= 0; }
    public Item getItem() { return item; }
    public Item m_41720_() { return getItem(); }
    public int m_41779_() { return item == null ? 0 : item.getUseDuration(this); }
    public boolean hasTag() { return tag != null; }

    @Nullable
    public CompoundTag getTag() { return tag; }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** A separate stack with the same item, count and tag values. */
    public ItemStack copy() {
        ItemStack s = new ItemStack(item, count);
        s.tag = tag == null ? null : tag.copy();
        return s;
    }
}
