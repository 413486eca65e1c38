package com.norbenia.planetcannon.client;

import com.norbenia.planetcannon.ModRegistry;
import com.norbenia.planetcannon.client.render.CosmicBoltRenderer;
import com.norbenia.planetcannon.client.render.OrbitalStrikeRenderer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers the entity renderers and the HUD overlay on the client; without them the bolt and
 * the strike are invisible and no caption is drawn.
 */
@Mod.EventBusSubscriber(modid = "planetcannon", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientRegistration {

    private ClientRegistration() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModRegistry.COSMIC_BOLT.get(), CosmicBoltRenderer::new);
        event.registerEntityRenderer(ModRegistry.ORBITAL_STRIKE.get(), OrbitalStrikeRenderer::new);
    }

    /**
     * CinematicCamera.onOverlay keeps only overlays in the planetcannon namespace, so the id
     * registered here becomes planetcannon:overlay.
     */
    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("overlay", ClientFx.OVERLAY);
    }
}
