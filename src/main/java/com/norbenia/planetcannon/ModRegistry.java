/*
 * Creates deferred registers for items, entity types and sound events in the mod's namespace and
 * adds every entry to them as a static field, so all entries are queued when the class
 * initializes. register(bus) then attaches the three registers to the mod event bus. After that
 * Forge builds each entry from its supplier, and the RegistryObject fields can be resolved. Sound
 * entries go through one helper that uses the same name for the register key and the sound's
 * location.
 */
package com.norbenia.planetcannon;

import com.norbenia.planetcannon.entity.CosmicBoltEntity;
import com.norbenia.planetcannon.entity.OrbitalStrikeEntity;
import com.norbenia.planetcannon.item.PlanetCannonItem;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRegistry {

    private ModRegistry() {
    }

    /**
     * One register per registry type, all keyed by PlanetCannonMod.MODID; the static fields below
     * add their entries to these during class initialization.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, PlanetCannonMod.MODID);

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, PlanetCannonMod.MODID);

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, PlanetCannonMod.MODID);

    /**
     * The supplier defers building the item, with its EPIC rarity, until the register fires rather
     * than at class load.
     */
    public static final RegistryObject<Item> PLANET_CANNON = ITEMS.register("planet_cannon",
            () -> new PlanetCannonItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * The builder takes the entity constructor and the MISC category; the string passed to the
     * final call repeats the register name "cosmic_bolt".
     */
    public static final RegistryObject<EntityType<CosmicBoltEntity>> COSMIC_BOLT = ENTITIES.register("cosmic_bolt",
            () -> EntityType.Builder.<CosmicBoltEntity>m_20704_(CosmicBoltEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20698_()
                    .m_20712_("cosmic_bolt"));

    /**
     * Same chain as the bolt except for 1.0F by 1.0F in place of 0.5F by 0.5F and 20 in place of
     * 16.
     */
    public static final RegistryObject<EntityType<OrbitalStrikeEntity>> ORBITAL_STRIKE = ENTITIES.register("orbital_strike",
            () -> EntityType.Builder.<OrbitalStrikeEntity>m_20704_(OrbitalStrikeEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 1.0F)
                    .m_20702_(20)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20698_()
                    .m_20712_("orbital_strike"));

    /**
     * Field names do not always match the registered path, for example SND_ZEUS is "zeus_cry",
     * SND_SCREAM is "zeus_scream" and SND_ACCESS is "access_granted", so match sound ids by the
     * string, not the field.
     */
    public static final RegistryObject<SoundEvent> SND_CHARGE = sound("charge");
    public static final RegistryObject<SoundEvent> SND_READY = sound("ready");
    public static final RegistryObject<SoundEvent> SND_FIRE = sound("fire");
    public static final RegistryObject<SoundEvent> SND_LOCK = sound("lock");
    public static final RegistryObject<SoundEvent> SND_ALIGN = sound("align");
    public static final RegistryObject<SoundEvent> SND_BEAM = sound("beam");
    public static final RegistryObject<SoundEvent> SND_IMPACT = sound("impact");
    public static final RegistryObject<SoundEvent> SND_FIZZLE = sound("fizzle");
    public static final RegistryObject<SoundEvent> SND_BOLT = sound("bolt");
    public static final RegistryObject<SoundEvent> SND_ZEUS = sound("zeus_cry");
    public static final RegistryObject<SoundEvent> SND_SCREAM = sound("zeus_scream");
    public static final RegistryObject<SoundEvent> SND_SPACE_RISE = sound("space_rise");

    public static final RegistryObject<SoundEvent> SND_ALIEN_ALARM = sound("alien_alarm");
    public static final RegistryObject<SoundEvent> SND_ALIEN_GASP = sound("alien_gasp");
    public static final RegistryObject<SoundEvent> SND_PANIC = sound("panic_button");
    public static final RegistryObject<SoundEvent> SND_SHIP_HUM = sound("ship_hum");
    public static final RegistryObject<SoundEvent> SND_COMM_RING = sound("comm_ring");
    public static final RegistryObject<SoundEvent> SND_MYSTIC_VOICE = sound("mystic_voice");
    public static final RegistryObject<SoundEvent> SND_ALIEN_TALK = sound("alien_talk");
    public static final RegistryObject<SoundEvent> SND_EPIC_HIT = sound("epic_hit");
    public static final RegistryObject<SoundEvent> SND_ALIEN_FALL = sound("alien_fall");
    public static final RegistryObject<SoundEvent> SND_KEY_BEEP = sound("key_beep");
    public static final RegistryObject<SoundEvent> SND_ACCESS = sound("access_granted");

    /**
     * Uses name both as the register key and, through PlanetCannonMod.id, as the sound event's
     * location, giving "planetcannon:<name>" for both.
     */
    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(PlanetCannonMod.id(name)));
    }

    /**
     * Called once from mod construction; touching this class first runs its static initializer,
     * which queues every entry above before the registers are attached.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        ENTITIES.register(bus);
        SOUNDS.register(bus);
    }

}
