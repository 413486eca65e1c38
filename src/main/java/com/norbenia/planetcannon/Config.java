/*
 * Declares the mod's common settings in one static initializer. The initializer builds a
 * ForgeConfigSpec under a "planet_cannon" section and keeps a typed handle for each key. SPEC must
 * be registered with Forge before the handles hold loaded values. The two helpers at the end
 * return a fixed fallback whenever reading a value throws.
 */
package com.norbenia.planetcannon;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;

public final class Config {

    public static final ForgeConfigSpec SPEC;

    public static final BooleanValue DESTROY_BLOCKS;
    public static final IntValue CRATER_SIZE;
    public static final IntValue COOLDOWN_SECONDS;
    public static final IntValue RANGE;
    public static final DoubleValue MAX_DAMAGE;
    public static final BooleanValue PROTECT_OWNER;
    public static final BooleanValue SCORCHED_RIM;
    public static final BooleanValue CINEMATIC;
    public static final BooleanValue ZEUS_LIGHTNING;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // push opens the "planet_cannon" section, so every key defined before the pop below is
        // nested inside it; SPEC is built only after pop closes it.
        b.comment("Planet Cannon / Cañón de Alineación Planetaria").push("planet_cannon");

        DESTROY_BLOCKS = b.comment("Si el impacto destruye bloques (false = solo daño y efectos)")
                .define("destroyBlocks", true);

        CRATER_SIZE = b.comment("Tamaño del cráter en bloques (96 = 96x96x96)")
                .defineInRange("craterSize", 96, 4, 160);

        COOLDOWN_SECONDS = b.comment("Segundos de recarga entre disparos")
                .defineInRange("cooldownSeconds", 8, 0, 600);

        RANGE = b.comment("Alcance máximo del disparo en bloques")
                .defineInRange("range", 200, 16, 512);

        // Stored under the key "impactDamage" although the field is MAX_DAMAGE, so edits to the
        // config file must use that key.
        MAX_DAMAGE = b.comment("Daño máximo en el centro del impacto (2500 = mata un Warden de un tiro)")
                .defineInRange("impactDamage", 2500.0, 0.0, 1_000_000.0);

        PROTECT_OWNER = b.comment("El que dispara no recibe daño de su propio ataque")
                .define("protectOwner", true);

        SCORCHED_RIM = b.comment("El borde del cráter queda con magma, obsidiana y fuego")
                .define("scorchedRim", true);

        CINEMATIC = b.comment("Cámara cinemática épica para el que dispara (Espacio para saltarla)")
                .define("cinematicCamera", true);

        ZEUS_LIGHTNING = b.comment("Relámpagos (solo visuales) mientras Zeus llora")
                .define("zeusLightning", true);

        b.pop();
        SPEC = b.build();
    }

    private Config() {
    }

    public static boolean cinematicSafe() {
        // Falls back to true when get throws, as Forge does when a value is read before the config
        // has loaded.
        try { return CINEMATIC.get(); } catch (Exception e) { return true; }
    }

    public static int craterSizeSafe() {
        // The fallback of 64 differs from the default of 96, so a read that throws gives a smaller
        // crater than an unchanged loaded config.
        try { return CRATER_SIZE.get(); } catch (Exception e) { return 64; }
    }

}
