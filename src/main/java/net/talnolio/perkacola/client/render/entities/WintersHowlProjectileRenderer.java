/*
 * Renderer for the Winters Howl projectile that adds no drawing of its own. render only delegates
 * to the base entity renderer. The renderer reports a raygun bullet texture to callers.
 */
package net.talnolio.perkacola.client.render.entities;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.talnolio.perkacola.common.entities.projectiles.WintersHowlProjectileEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class WintersHowlProjectileRenderer extends EntityRenderer<WintersHowlProjectileEntity> {

    public WintersHowlProjectileRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager);
    }

    @Override
    public void render(@Nonnull WintersHowlProjectileEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferIn, int packedLightIn) {
        // Only the base renderer's drawing runs here, such as a name tag when one is shown.
        super.render(entity, entityYaw, partialTicks, poseStack, bufferIn, packedLightIn);
    }

    @Nonnull
    @Override
    public ResourceLocation getTextureLocation(@Nonnull WintersHowlProjectileEntity entity) {
        // The texture is in the perkacola namespace; render here does not bind it itself.
        return ResourceLocation.fromNamespaceAndPath("perkacola", "textures/models/raygun_bullet.png");
    }

}
