/*
 * Builds the RenderType instances for the mod's beam and strike effects: one untextured BEAM type
 * and four texture-keyed families reached through planet, solidPicture, picture and glow. Every
 * type draws QUADS with a buffer size of 262144 and the shard f_110110_, and the textured ones
 * share one shader shard. The families differ in transparency shard, in f_110114_ against
 * f_110115_, in the texture's first flag, and in vertex sorting, which PLANET alone turns off.
 */
package com.norbenia.planetcannon.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Render types for the beam and the orbital-strike effects. The textured types
 * are cached per texture.
 */
public final class FxRenderTypes extends RenderType {
    /**
     * Only forwards to RenderType; instances are made through m_173215_ in the fields below.
     */
    private FxRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean crumbling,
            boolean sort, Runnable setup, Runnable clear) {
        super(name, format, mode, bufferSize, crumbling, sort, setup, clear);
    }

    /** Textured, vertex-coloured shader shared by the textured FX types. */
    private static final RenderStateShard.ShaderStateShard TEX_COLOR_SHADER =
            new RenderStateShard.ShaderStateShard(GameRenderer::m_172820_);

    /** The beam: untextured coloured quads. */
    public static final RenderType BEAM = m_173215_("planetcannon_beam", DefaultVertexFormat.f_85815_,
            VertexFormat.Mode.QUADS, 262144, false, true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(f_173091_)
                    .m_110685_(f_110136_)
                    .m_110687_(f_110115_)
                    .m_110661_(f_110110_)
                    .m_110691_(false));

    /**
     * Each distinct texture gets its own instance, all named planetcannon_glow; it uses
     * transparency shard f_110135_, where both picture families use f_110139_.
     */
    private static final Function<ResourceLocation, RenderType> GLOW = Util.m_143827_(tex -> m_173215_(
            "planetcannon_glow", DefaultVertexFormat.f_85819_, VertexFormat.Mode.QUADS, 262144, false, true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(TEX_COLOR_SHADER)
                    .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                    .m_110685_(f_110135_)
                    .m_110687_(f_110115_)
                    .m_110661_(f_110110_)
                    .m_110691_(false)));

    /**
     * Matches GLOW except for the transparency shard f_110139_.
     */
    private static final Function<ResourceLocation, RenderType> PICTURE = Util.m_143827_(tex -> m_173215_(
            "planetcannon_picture", DefaultVertexFormat.f_85819_, VertexFormat.Mode.QUADS, 262144, false, true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(TEX_COLOR_SHADER)
                    .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                    .m_110685_(f_110139_)
                    .m_110687_(f_110115_)
                    .m_110661_(f_110110_)
                    .m_110691_(false)));

    /**
     * Matches PICTURE except that f_110114_ replaces f_110115_.
     */
    private static final Function<ResourceLocation, RenderType> SOLID_PICTURE = Util.m_143827_(tex -> m_173215_(
            "planetcannon_solid_picture", DefaultVertexFormat.f_85819_, VertexFormat.Mode.QUADS, 262144, false, true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(TEX_COLOR_SHADER)
                    .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                    .m_110685_(f_110139_)
                    .m_110687_(f_110114_)
                    .m_110661_(f_110110_)
                    .m_110691_(false)));

    /** Planet layer: blurred texture, drawn without vertex sorting. */
    private static final Function<ResourceLocation, RenderType> PLANET = Util.m_143827_(tex -> m_173215_(
            "planetcannon_planet", DefaultVertexFormat.f_85819_, VertexFormat.Mode.QUADS, 262144, false, false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(TEX_COLOR_SHADER)
                    .m_173290_(new RenderStateShard.TextureStateShard(tex, true, false))
                    .m_110685_(f_110134_)
                    .m_110687_(f_110114_)
                    .m_110661_(f_110110_)
                    .m_110691_(false)));

    /**
     * Equal textures map to the same instance through the cached function, so these can be called
     * every frame.
     */
    public static RenderType planet(ResourceLocation texture) {
        return PLANET.apply(texture);
    }

    public static RenderType solidPicture(ResourceLocation texture) {
        return SOLID_PICTURE.apply(texture);
    }

    public static RenderType picture(ResourceLocation texture) {
        return PICTURE.apply(texture);
    }

    public static RenderType glow(ResourceLocation texture) {
        return GLOW.apply(texture);
    }

}
