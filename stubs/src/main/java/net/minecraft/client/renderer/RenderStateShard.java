// Stand-in for Minecraft's net.minecraft.client.renderer.RenderStateShard, not the real class: only what Planet Cannon calls.
package net.minecraft.client.renderer;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * One piece of render state (blending, depth writes, culling, shader, texture). Nothing is drawn,
 * so a shard only describes itself: its toString says what it would set up.
 */
public class RenderStateShard {

    /** Set-up and clear steps are never run: there is no GPU state to change. */
    private static final Runnable NOTHING = () -> { };
    private static final ShaderInstance LIGHTNING_SHADER = new ShaderInstance("rendertype_lightning");

    /** NO_TRANSPARENCY: blending off. */
    protected static final TransparencyStateShard f_110134_ = new TransparencyStateShard("no_transparency");
    /** ADDITIVE_TRANSPARENCY: (ONE, ONE). */
    protected static final TransparencyStateShard f_110135_ = new TransparencyStateShard("additive_transparency");
    /** LIGHTNING_TRANSPARENCY: (SRC_ALPHA, ONE). */
    protected static final TransparencyStateShard f_110136_ = new TransparencyStateShard("lightning_transparency");
    /** TRANSLUCENT_TRANSPARENCY: (SRC_ALPHA, ONE_MINUS_SRC_ALPHA). */
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency");
    /** COLOR_DEPTH_WRITE. */
    protected static final WriteMaskStateShard f_110114_ = new WriteMaskStateShard(true, true);
    /** COLOR_WRITE: colour only, no depth. */
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);
    /** NO_CULL. */
    protected static final CullStateShard f_110110_ = new CullStateShard(false);
    /** RENDERTYPE_LIGHTNING_SHADER: untextured position + colour. */
    protected static final ShaderStateShard f_173091_ = new ShaderStateShard(() -> LIGHTNING_SHADER);

    protected final String name;

    public RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** How colours blend with what is already drawn. */
    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name) {
            super(name, NOTHING, NOTHING);
        }
    }

    /** Whether colour and depth are written. */
    public static class WriteMaskStateShard extends RenderStateShard {
        private final boolean color;
        private final boolean depth;

        public WriteMaskStateShard(boolean color, boolean depth) {
            super("write_mask_state", NOTHING, NOTHING);
            this.color = color;
            this.depth = depth;
        }

        @Override
        public String toString() {
            return name + "[color=" + color + ", depth=" + depth + "]";
        }
    }

    /** Whether back faces are culled. */
    public static class CullStateShard extends RenderStateShard {
        private final boolean cull;

        public CullStateShard(boolean cull) {
            super("cull", NOTHING, NOTHING);
            this.cull = cull;
        }

        @Override
        public String toString() {
            return name + "[" + cull + "]";
        }
    }

    /** The shader program, fetched lazily as in the game (shaders load after render types). */
    public static class ShaderStateShard extends RenderStateShard {
        private final Supplier<ShaderInstance> shader;

        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", NOTHING, NOTHING);
            this.shader = shader;
        }

        @Override
        public String toString() {
            return name + "[" + shader.get() + "]";
        }
    }

    /** No texture bound; the base of the texture shards. */
    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard() {
            super("no_texture", NOTHING, NOTHING);
        }

        EmptyTextureStateShard(String name) {
            super(name, NOTHING, NOTHING);
        }

        /** The bound texture, null when none. */
        public ResourceLocation texture() {
            return null;
        }
    }

    /** Binds one texture, optionally blurred (linear filtering) and mipmapped. */
    public static class TextureStateShard extends EmptyTextureStateShard {
        private final ResourceLocation texture;
        private final boolean blur;
        private final boolean mipmap;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture");
            this.texture = texture;
            this.blur = blur;
            this.mipmap = mipmap;
        }

        @Override
        public ResourceLocation texture() {
            return texture;
        }

        @Override
        public String toString() {
            return name + "[" + texture + "(blur=" + blur + ", mipmap=" + mipmap + ")]";
        }
    }
}
