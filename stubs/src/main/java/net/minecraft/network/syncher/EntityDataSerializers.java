// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers, not the real class: only what Planet Cannon calls.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

/** The value kinds the mod syncs. */
public final class EntityDataSerializers {

    private EntityDataSerializers() {
    }

    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>("int");
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>("float");
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = new EntityDataSerializer<>("optional_uuid");
}
