// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer, not the real class: only what Planet Cannon calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Draws one kind of entity; the mod's renderers extend it. */
public abstract class EntityRenderer<T extends Entity> {

    /** entityRenderDispatcher: gives the camera. */
    protected final EntityRenderDispatcher f_114476_;
    /** shadowRadius: radius of the round ground shadow, 0 for none. */
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.getEntityRenderDispatcher();
    }

    /** shouldRender: whether to draw this frame; no culling here, so always true. */
    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    /** render: the base draws nothing (no name tags in the stand-in). */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
            int packedLight) {
    }

    /** getTextureLocation. */
    public abstract ResourceLocation m_5478_(T entity);

}
