// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab, not the real class: only what Planet Cannon calls.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

/** A creative inventory tab. */
public final class CreativeModeTab {

    private CreativeModeTab() {
    }

    /** Where a tab's contents are added while it is built. */
    public interface Output {

        void m_246326_(ItemLike item);

        default void accept(ItemLike item) {
            m_246326_(item);
        }
    }
}
