/*
 * Draws the item held by a machine block and two spinning grinder models on it, all placed
 * relative to the block's facing. render draws only for the lower half of the two-block machine,
 * so each machine is drawn once. The item's position is derived from the block entity's processing
 * and output timers. While processing, the item slides from its start point to an inner point;
 * once output is ready, it pops back out and bobs. Light for both the item and the grinders is
 * read from the level at the block's position.
 */
package net.talnolio.perkacola.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.talnolio.perkacola.client.model.PackAPunchGrinderModel;
import net.talnolio.perkacola.common.block.packapunch.PackAPunchBlockEntityBase;
import net.talnolio.perkacola.common.block.packapunch.PackAPunchMachineBlock;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

public class PackAPunchBlockEntityRenderer implements BlockEntityRenderer<PackAPunchBlockEntityBase> {
    /**
     * Item path in block-local coordinates, applied after the facing rotation: it starts at y 0.9,
     * z -0.42 and is carried to z 0.18, y 0.6.
     */
    private static final float GRINDER_ITEM_START_Y = 0.9F;
    private static final float GRINDER_ITEM_START_Z = -0.42F;
    private static final float GRINDER_ITEM_END_Z = 0.18F;
    private static final float GRINDER_ITEM_OUTPUT_Y = 0.6F;
    private static final float GRINDER_ITEM_SCALE = 0.4125F;
    /**
     * The item reaches its end point once 68% of the processing time has passed, then stays there
     * for the rest of processing.
     */
    private static final float GRINDER_PROCESS_END_RATIO = 0.68F;
    /**
     * Number of ticks the finished item takes to travel from the inner point back to the start
     * point.
     */
    private static final float GRINDER_OUTPUT_POP_TIME = 8.0F;
    /**
     * Multiplier on game time plus partial tick that gives the grinder spin value handed to the
     * model.
     */
    private static final float GRINDER_FAN_SPIN_SPEED = 0.55F;
    private static final double GRINDER_FAN_POS_X = -0.015625D;
    private static final float GRINDER_FAN_SCALE = 1.0F;

    private final BlockEntityRendererProvider.Context context;
    private final PackAPunchGrinderModel grinderModel;

    public PackAPunchBlockEntityRenderer(BlockEntityRendererProvider.Context contextIn) {
        this.context = contextIn;
        // The model is baked once and shared by both grinders, so renderGrinderAt sets its
        // animation before each draw.
        this.grinderModel = new PackAPunchGrinderModel(contextIn.bakeLayer(PackAPunchGrinderModel.LAYER_LOCATION));
    }

    @Override
    public void render(PackAPunchBlockEntityBase blockEntityIn, float partialTickIn, PoseStack poseStackIn,
                       MultiBufferSource bufferIn, int packedLightIn, int packedOverlayIn) {
        Level level = blockEntityIn.getLevel();
        if (level == null) {
            return;
        }

        BlockState state = blockEntityIn.getBlockState();
        // Returning for any state that is not the lower half stops the upper block from drawing a
        // second copy at a different height.
        if (!state.hasProperty(PackAPunchMachineBlock.HALF) ||
                state.getValue(PackAPunchMachineBlock.HALF) != DoubleBlockHalf.LOWER) {
            return;
        }

        // Renderiza o item e o moedor
        renderBufferedItem(blockEntityIn, partialTickIn, poseStackIn, bufferIn);
        renderGrinder(blockEntityIn, partialTickIn, poseStackIn, bufferIn);
    }

    private void renderBufferedItem(PackAPunchBlockEntityBase blockEntityIn, float partialTickIn, PoseStack poseStackIn, MultiBufferSource bufferIn) {
        ItemStack stack = blockEntityIn.getBufferedItem();
        if (stack.isEmpty()) {
            return;
        }

        Level level = blockEntityIn.getLevel();
        Direction facing = blockEntityIn.getBlockState().getValue(PackAPunchMachineBlock.FACING);
        float y = GRINDER_ITEM_START_Y;
        float z = GRINDER_ITEM_START_Z;
        float scale = GRINDER_ITEM_SCALE;

        if (blockEntityIn.isProcessing()) {
            // The subtraction and the formula show processing time counting down, so progress
            // rises toward 1. With max 100, time 66 and partial 0, progress is 0.34, then
            // 0.34/0.68 = 0.5. That gives z = -0.42 + 0.5*0.6 = -0.12 and y = 0.9 - 0.5*0.3 =
            // 0.75.
            float progress = 1.0F - ((blockEntityIn.getProcessingTime() - partialTickIn) / blockEntityIn.getMaxProcessingTime());
            progress = Mth.clamp(progress / GRINDER_PROCESS_END_RATIO, 0F, 1F);
            z = Mth.lerp(progress, GRINDER_ITEM_START_Z, GRINDER_ITEM_END_Z);
            y = Mth.lerp(progress, GRINDER_ITEM_START_Y, GRINDER_ITEM_OUTPUT_Y);
        } else if (blockEntityIn.hasOutput()) {
            // age is the number of ticks since output began. At age 4, pop is 0.5, so z = -0.12
            // and y = 0.75 plus a sine bob of amplitude 0.035. From age 8 on, the item sits at the
            // start point and keeps bobbing.
            float age = blockEntityIn.getMaxOutputTime() - blockEntityIn.getOutputTime() + partialTickIn;
            float pop = Mth.clamp(age / GRINDER_OUTPUT_POP_TIME, 0F, 1F);
            z = Mth.lerp(pop, GRINDER_ITEM_END_Z, GRINDER_ITEM_START_Z);
            y = Mth.lerp(pop, GRINDER_ITEM_OUTPUT_Y, GRINDER_ITEM_START_Y) + Mth.sin(age * 0.18F) * 0.035F;
        }

        // The offset is applied after rotating about the block centre, so z always runs along the
        // machine's facing. The item is then turned 180 degrees and scaled.
        poseStackIn.pushPose();
        poseStackIn.translate(0.5, 0.0, 0.5);
        poseStackIn.mulPose(Axis.YP.rotationDegrees(getFacingRotation(facing)));
        poseStackIn.translate(0.0, y, z);
        poseStackIn.mulPose(Axis.YP.rotationDegrees(180F));
        poseStackIn.scale(scale, scale, scale);
        // Light comes from the level at the block position, not from packedLightIn. The seed is 0.
        this.context.getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED, getLightLevel(level, blockEntityIn.getBlockPos()), OverlayTexture.NO_OVERLAY, poseStackIn, bufferIn, level, 0);
        poseStackIn.popPose();
    }

    private void renderGrinder(PackAPunchBlockEntityBase blockEntityIn, float partialTickIn, PoseStack poseStackIn, MultiBufferSource bufferIn) {
        Level level = blockEntityIn.getLevel();
        Direction facing = blockEntityIn.getBlockState().getValue(PackAPunchMachineBlock.FACING);
        // Spin is derived from level game time, so it keeps advancing without any per-block state.
        // The second grinder gets -spin and turns the opposite way.
        float spin = (level.getGameTime() + partialTickIn) * GRINDER_FAN_SPIN_SPEED;

        // Renderiza os dois moedores
        renderGrinderAt(blockEntityIn, poseStackIn, bufferIn, facing,
                GRINDER_FAN_POS_X, 0.78125D, 0.15625D, spin);
        renderGrinderAt(blockEntityIn, poseStackIn, bufferIn, facing,
                GRINDER_FAN_POS_X, 0.59375D, 0.03125D, -spin);
    }

    private void renderGrinderAt(PackAPunchBlockEntityBase blockEntityIn, PoseStack poseStackIn,
                                  MultiBufferSource bufferIn, Direction facingIn,
                                  double xIn, double yIn, double zIn, float spinIn) {
        Level level = blockEntityIn.getLevel();

        poseStackIn.pushPose();
        poseStackIn.translate(0.5, 0.0, 0.5);
        poseStackIn.mulPose(Axis.YP.rotationDegrees(getFacingRotation(facingIn)));
        poseStackIn.translate(xIn, yIn, zIn);
        poseStackIn.scale(GRINDER_FAN_SCALE, GRINDER_FAN_SCALE, GRINDER_FAN_SCALE);

        // setupAnim is called on the shared model immediately before it is drawn, because the
        // previous grinder's call left it at the other spin value.
        this.grinderModel.setupAnim(spinIn);
        VertexConsumer vertexConsumer = bufferIn.getBuffer(this.grinderModel.renderType(PackAPunchGrinderModel.TEXTURE_LOCATION));
        this.grinderModel.renderToBuffer(poseStackIn, vertexConsumer,
                getLightLevel(level, blockEntityIn.getBlockPos()),
                OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        poseStackIn.popPose();
    }

    /**
     * Yaw in degrees for each horizontal facing. NORTH and any vertical direction fall to 0.
     */
    private float getFacingRotation(Direction directionIn) {
        return switch (directionIn) {
            case SOUTH -> 180F;
            case WEST -> 90F;
            case EAST -> 270F;
            default -> 0F;
        };
    }

    /**
     * Packs the level's block and sky brightness at the position into one light value for the
     * renderers.
     */
    private int getLightLevel(Level levelIn, BlockPos posIn) {
        int bLight = levelIn.getBrightness(LightLayer.BLOCK, posIn);
        int sLight = levelIn.getBrightness(LightLayer.SKY, posIn);
        return LightTexture.pack(bLight, sLight);
    }

    @Override
    public boolean shouldRenderOffScreen(PackAPunchBlockEntityBase blockEntityIn) {
        // Always true, so the renderer is not culled by the block's own bounds; shouldRender's
        // distance check is what limits drawing.
        return true;
    }

    public int getViewDistance() {
        return 96;
    }

    @Override
    public boolean shouldRender(PackAPunchBlockEntityBase blockEntityIn, Vec3 cameraPosIn) {
        // Draws only while the camera is within 96 blocks of the block's centre.
        return Vec3.atCenterOf(blockEntityIn.getBlockPos()).closerThan(cameraPosIn, this.getViewDistance());
    }
}
