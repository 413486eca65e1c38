// Stand-in for Minecraft's net.minecraft.core.registries.Registries, not the real class: only what Planet Cannon calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.CreativeModeTab;

/** Keys of the registries the mod reaches. */
public final class Registries {

    private Registries() {
    }

    public static final ResourceKey<Registry<DamageType>> f_268580_ =
            ResourceKey.createRegistryKey(new ResourceLocation("damage_type"));
    public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB =
            ResourceKey.createRegistryKey(new ResourceLocation("creative_mode_tab"));
}
