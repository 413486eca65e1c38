// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig, not the real class: only what Planet Cannon calls.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

/** One registered config: its type, spec and file name "<modid>-<type>.toml". */
public final class ModConfig {

    /** COMMON loads on both sides, CLIENT on the client only, SERVER per world. */
    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType() {
        return type;
    }

    /** For example planetcannon-common.toml. */
    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    /** Loads the spec from its file in the given folder (e.g. config/), creating it if missing. */
    public void load(Path configDir) {
        spec.load(configDir.resolve(getFileName()));
    }
}
