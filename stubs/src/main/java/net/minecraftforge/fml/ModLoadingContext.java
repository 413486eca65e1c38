// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext, not the real class: only what Planet Cannon calls.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Knows which mod is being loaded, so registrations made without a mod id (configs) are filed
 * under it, and keeps the configs registered so the game can load them.
 */
public final class ModLoadingContext {

    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private String activeNamespace = "minecraft";
    private final List<ModConfig> configs = new ArrayList<>();

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Set by {@link net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext#begin}. */
    public void setActiveNamespace(String modId) {
        activeNamespace = modId;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeNamespace));
    }

    /** The configs registered so far, in order, for the game to load. */
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }
}
