// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents, not the real class: only what Planet Cannon calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** The game's own sounds that the mod plays. */
public final class SoundEvents {

    private SoundEvents() {
    }

    /**
     * Each location here is minecraft: plus the short name written below, not the game's dotted
     * sound id (the game's generic explosion is entity.generic.explode). These locations only
     * match each other within the stubs, and SoundEvent counts every minecraft sound as defined
     * anyway.
     */
    private static SoundEvent of(String name) {
        return SoundEvent.m_262824_(new ResourceLocation(name));
    }

    public static final SoundEvent f_144243_ = of("amethyst_block_chime");
    public static final SoundEvent f_11677_ = of("armor_equip_iron");
    public static final SoundEvent f_11736_ = of("beacon_activate");
    public static final SoundEvent f_11738_ = of("beacon_deactivate");
    public static final SoundEvent f_11739_ = of("beacon_power_select");
    public static final SoundEvent f_144108_ = of("deepslate_break");
    public static final SoundEvent f_11892_ = of("dragon_fireball_explode");
    public static final SoundEvent f_11887_ = of("enchantment_table_use");
    public static final SoundEvent f_11894_ = of("ender_dragon_growl");
    public static final SoundEvent f_11860_ = of("end_portal_spawn");
    public static final SoundEvent f_11874_ = of("firecharge_use");
    public static final SoundEvent f_11913_ = of("generic_explode");
    public static final SoundEvent f_11983_ = of("glass_break");
    public static final SoundEvent f_12012_ = of("iron_trapdoor_open");
    public static final SoundEvent f_12089_ = of("lightning_bolt_impact");
    public static final SoundEvent f_12090_ = of("lightning_bolt_thunder");
    public static final SoundEvent f_12068_ = of("metal_step");
    public static final SoundEvent f_144231_ = of("spyglass_use");
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(of("ui_button_click"));
    public static final SoundEvent f_12503_ = of("villager_ambient");
    public static final SoundEvent f_12507_ = of("villager_no");
    public static final SoundEvent f_215762_ = of("warden_heartbeat");
    public static final SoundEvent f_215771_ = of("warden_sonic_boom");
    public static final SoundEvent f_215772_ = of("warden_sonic_charge");
    public static final SoundEvent f_12563_ = of("wither_spawn");
    public static final SoundEvent f_12625_ = of("wolf_whine");
    public static final SoundEvent FIREWORK_ROCKET_BLAST = of("firework_rocket_blast");
}
