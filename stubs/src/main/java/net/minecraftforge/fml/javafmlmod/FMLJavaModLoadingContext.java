// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext, not the real class: only what Planet Cannon calls.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

/** Gives the mod being constructed its own mod event bus. */
public final class FMLJavaModLoadingContext {

    private static FMLJavaModLoadingContext current;

    private final IEventBus modEventBus;

    private FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    /**
     * Called by the game just before it constructs a mod's @Mod class: makes get() answer that
     * mod's bus and files later registrations (configs) under its id.
     */
    public static void begin(String modId, IEventBus modBus) {
        current = new FMLJavaModLoadingContext(modBus);
        ModLoadingContext.get().setActiveNamespace(modId);
    }

    /** Fails outside mod loading, when there is no mod bus to hand out. */
    public static FMLJavaModLoadingContext get() {
        if (current == null) {
            throw new IllegalStateException("No mod is being loaded");
        }
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
