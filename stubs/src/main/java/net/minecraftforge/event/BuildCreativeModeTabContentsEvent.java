// Stand-in for Forge's net.minecraftforge.event.BuildCreativeModeTabContentsEvent, not the real class: only what Planet Cannon calls.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus once per creative tab while its contents are built; mods add items to it. */
public class BuildCreativeModeTabContentsEvent extends Event implements CreativeModeTab.Output {

    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemLike> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) {
        this.tabKey = tabKey;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    /** Adds the item at the end of the tab; an item already in the tab fails, as in Forge. */
    @Override
    public void m_246326_(ItemLike item) {
        if (entries.contains(item)) {
            throw new IllegalStateException("Tab " + tabKey.location() + " already contains " + item);
        }
        entries.add(item);
    }

    public void accept(ItemLike item) {
        m_246326_(item);
    }

    /** The items added, in order. */
    public List<ItemLike> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
