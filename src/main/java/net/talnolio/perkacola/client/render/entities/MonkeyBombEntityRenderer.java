/*
 * Draws a thrown monkey bomb as its item stack. The item is lifted 0.2, scaled by 1.5 and turned
 * to face the camera. It uses the light value the entity renderer receives, with no other effects.
 */
package net.talnolio.perkacola.client.render.entities;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.entities.throwable.MonkeyBombThrowableEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

public class MonkeyBombEntityRenderer extends EntityRenderer<MonkeyBombThrowableEntity> {

    public MonkeyBombEntityRenderer(EntityRendererProvider.Context contextIn) {
        super(contextIn);
    }

    @Nullable
    @Override
    public ResourceLocation getTextureLocation(MonkeyBombThrowableEntity entityIn) {
        // Returns null; the item renderer supplies the item's own textures.
        return null;
    }

    @Override
    public void render(MonkeyBombThrowableEntity entityIn, float entityYawIn, float partialTicksIn,
                       PoseStack poseStackIn, MultiBufferSource renderTypeBufferIn, int lightIn) {
        poseStackIn.pushPose();

        poseStackIn.translate(0, 0.2, 0);

        poseStackIn.scale(1.5F, 1.5F, 1.5F);

        // Applying the camera orientation after translate and scale makes the item face the viewer
        // from any angle.
        poseStackIn.mulPose(this.entityRenderDispatcher.cameraOrientation());

        // Seed 0; light is taken from lightIn rather than sampled from the level.
        Minecraft.getInstance().getItemRenderer().renderStatic(
                entityIn.getItem(),
                ItemDisplayContext.GROUND,
                lightIn,
                OverlayTexture.NO_OVERLAY,
                poseStackIn,
                renderTypeBufferIn,
                entityIn.level(),
                0);

        poseStackIn.popPose();
    }
}
