// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries, not the real class: only what Planet Cannon calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/** The game's registries that mods add entries to. The game posts one RegisterEvent for each. */
public final class ForgeRegistries {

    private ForgeRegistries() {
    }

    public static final IForgeRegistry<Item> ITEMS =
            new ForgeRegistry<>(ResourceKey.createRegistryKey(new ResourceLocation("item")));

    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES =
            new ForgeRegistry<>(ResourceKey.createRegistryKey(new ResourceLocation("entity_type")));

    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS =
            new ForgeRegistry<>(ResourceKey.createRegistryKey(new ResourceLocation("sound_event")));
}
