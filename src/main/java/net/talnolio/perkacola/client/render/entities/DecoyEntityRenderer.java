/*
 * Renders the decoy entity as nothing. render pushes and pops the pose stack with no drawing
 * between, and no texture is supplied.
 */
package net.talnolio.perkacola.client.render.entities;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.entities.living.EntityDecoy;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class DecoyEntityRenderer extends EntityRenderer<EntityDecoy> {

    public DecoyEntityRenderer(EntityRendererProvider.Context contextIn) {
        super(contextIn);
    }

    @Nullable
    @Override
    public ResourceLocation getTextureLocation(EntityDecoy entityIn) {
        // Returns null; nothing in this renderer uses the texture.
        return null;
    }

    @Override
    public void render(EntityDecoy entityIn, float entityYawIn, float partialTicksIn,
                       PoseStack poseStackIn, MultiBufferSource renderTypeBufferIn, int lightIn) {
        // super.render is not called, so the base renderer's own drawing, such as the name tag, is
        // skipped too.
        poseStackIn.pushPose();

        poseStackIn.popPose();
    }
}
