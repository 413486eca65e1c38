/*
 * Mod entry point: the constructor attaches the registries to the mod event bus, sets up
 * networking, adds a creative-tab listener and registers Config.SPEC as the common config; id()
 * builds locations in the mod's namespace.
 */
package com.norbenia.planetcannon;

import com.norbenia.planetcannon.network.ModNetwork;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("planetcannon")
public class PlanetCannonMod {

    public static final String MODID = "planetcannon";

    public PlanetCannonMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModRegistry.register(modBus);
        ModNetwork.register();

        modBus.addListener(this::addToCreativeTabs);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // The listener runs once per tab being built, and the cannon is added only to the two tabs
        // whose keys match by reference.
        if (event.getTabKey() == CreativeModeTabs.f_256797_
                || event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.m_246326_(ModRegistry.PLANET_CANNON.get());
        }
    }

    public static ResourceLocation id(String path) {
        return new ResourceLocation(MODID, path);
    }

}
