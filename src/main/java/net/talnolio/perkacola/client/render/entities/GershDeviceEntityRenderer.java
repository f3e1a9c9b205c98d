/*
 * Draws a thrown Gersh device as its item, lifted and enlarged. Once the entity reports its portal
 * open, it adds a burst of coloured rays from a point one block up. Ray count grows with the
 * entity's age, and the rays fade out over its final stretch, with the timing based on 200 ticks.
 * The rays use a fixed random seed, so their directions repeat every frame; only their count and
 * one growing rotation change.
 */
package net.talnolio.perkacola.client.render.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.entities.throwable.GershDeviceThrowableEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Matrix4f;

public class GershDeviceEntityRenderer extends EntityRenderer<GershDeviceThrowableEntity> {

    /**
     * sqrt(3)/2 places the three rim points of each ray 120 degrees apart on a circle of radius
     * size1: at (-0.866, -0.5), (0.866, -0.5) and (0, 1) times size1.
     */
    static float HALF_SQRT_3 = (float)(Math.sqrt(3.0D) / 2.0D);

    public GershDeviceEntityRenderer(EntityRendererProvider.Context contextIn) {
        super(contextIn);
    }

    @Nullable
    @Override
    public ResourceLocation getTextureLocation(GershDeviceThrowableEntity entityIn) {
        return null;
    }

    @Override
    public void render(GershDeviceThrowableEntity entityIn, float entityYawIn, float partialTicksIn,
                       PoseStack poseStackIn, MultiBufferSource renderTypeBufferIn, int lightIn) {

        poseStackIn.pushPose();

        // The item is drawn in its own push/pop, so its lift and 1.5x scale do not carry into the
        // ray pass.
        poseStackIn.translate(0, 0.2, 0);

        poseStackIn.scale(1.5F, 1.5F, 1.5F);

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

        // tickProcess reaches 1 at 200 ticks. fade stays 0 until 0.8 (160 ticks), then rises
        // linearly. At tick 180, tickProcess is 0.9, fade is 0.5 and alpha is 127.
        float tickProcess = ((float) entityIn.tickCount + partialTicksIn) / 200.0F;
        float fade = Math.min(tickProcess > 0.8F ? (tickProcess - 0.8F) / 0.2F : 0.0F, 1.0F);
        // A new generator with seed 432 is created each frame, so each ray index gets the same
        // random angles and sizes on every frame.
        RandomSource randSource = RandomSource.create(432L);
        VertexConsumer vertexConsumer = renderTypeBufferIn.getBuffer(RenderType.lightning());

        poseStackIn.pushPose();
        poseStackIn.translate(0.0F, 1.0F, 0.0F);
        if(entityIn.portalOpened()) {
            // The loop runs while i is below (t + t*t)/2*60. At t = 0.5 the bound is 22.5, giving
            // 23 rays; at t = 1 it is 60.
            for(int i = 0; (float)i < (tickProcess + tickProcess * tickProcess) / 2.0F * 60.0F; ++i) {
                // Rotations are not pushed per ray, so each ray's orientation builds on all the
                // rotations before it.
                poseStackIn.mulPose(Axis.XP.rotationDegrees(randSource.nextFloat() * 360.0F));
                poseStackIn.mulPose(Axis.YP.rotationDegrees(randSource.nextFloat() * 360.0F));
                poseStackIn.mulPose(Axis.ZP.rotationDegrees(randSource.nextFloat() * 360.0F));
                poseStackIn.mulPose(Axis.XP.rotationDegrees(randSource.nextFloat() * 360.0F));
                poseStackIn.mulPose(Axis.YP.rotationDegrees(randSource.nextFloat() * 360.0F));
                // Adding tickProcess*90 turns the rays slowly as the entity ages.
                poseStackIn.mulPose(Axis.ZP.rotationDegrees(randSource.nextFloat() * 360.0F + tickProcess * 90.0F));
                // size is the ray length along local y (up to 6) and size1 the rim radius (up to
                // 4).
                float size = randSource.nextFloat() * 6.0F;
                float size1 = randSource.nextFloat() * 4.0F;
                Matrix4f pose = poseStackIn.last().pose();
                int alpha = (int)(255.0F * (1.0F - fade));
                // Nine vertices in three groups, each pairing the centre with two of the three rim
                // points.
                vertex01(vertexConsumer, pose, alpha);
                vertex2(vertexConsumer, pose, size, size1);
                vertex3(vertexConsumer, pose, size, size1);
                vertex01(vertexConsumer, pose, alpha);
                vertex3(vertexConsumer, pose, size, size1);
                vertex4(vertexConsumer, pose, size, size1);
                vertex01(vertexConsumer, pose, alpha);
                vertex4(vertexConsumer, pose, size, size1);
                vertex2(vertexConsumer, pose, size, size1);
            }
        }

        poseStackIn.popPose();
    }

    private static void vertex01(VertexConsumer consumerIn, Matrix4f matrixIn, int alphaIn) {
        // Centre vertex: black, with the faded alpha.
        consumerIn.addVertex(matrixIn, 0.0F, 0.0F, 0.0F).setColor(0, 0, 0, alphaIn);
    }

    private static void vertex2(VertexConsumer consumerIn, Matrix4f matrixIn, float size, float size1) {
        // Rim vertices are magenta with zero alpha, at height size.
        consumerIn.addVertex(matrixIn, -HALF_SQRT_3 * size1, size, -0.5F * size1).setColor(255, 0, 255, 0);
    }

    private static void vertex3(VertexConsumer consumerIn, Matrix4f matrixIn, float size, float size1) {
        consumerIn.addVertex(matrixIn, HALF_SQRT_3 * size1, size, -0.5F * size1).setColor(255, 0, 255, 0);
    }

    private static void vertex4(VertexConsumer consumerIn, Matrix4f matrixIn, float size, float size1) {
        consumerIn.addVertex(matrixIn, 0.0F, size, 1.0F * size1).setColor(255, 0, 255, 0);
    }
}
