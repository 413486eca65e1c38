// Stand-in for Forge's net.minecraftforge.network.NetworkRegistry, not the real class: only what Planet Cannon calls.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

/** Creates the named channels mods send their messages on. */
public final class NetworkRegistry {

    private NetworkRegistry() {
    }

    /**
     * @param networkProtocolVersion this side's version of the channel
     * @param clientAcceptedVersions whether a client accepts a server's version
     * @param serverAcceptedVersions whether a server accepts a client's version
     */
    public static SimpleChannel newSimpleChannel(ResourceLocation name,
            Supplier<String> networkProtocolVersion, Predicate<String> clientAcceptedVersions,
            Predicate<String> serverAcceptedVersions) {
        return new SimpleChannel(name, networkProtocolVersion, clientAcceptedVersions, serverAcceptedVersions);
    }
}
