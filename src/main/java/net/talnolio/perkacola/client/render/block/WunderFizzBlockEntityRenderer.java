/*
 * Shows a perk bottle floating above an active Der Wunderfizz machine. Like the other machine
 * renderers, it draws only for the lower half of the block. It picks a new bottle on every frame
 * and turns it to match the machine's axis. Light is read from the level at the block's position.
 */
package net.talnolio.perkacola.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.talnolio.perkacola.common.block.perkmachine.PerkMachine;
import net.talnolio.perkacola.common.block.perkmachine.derwunderfizz.DerWunderfizzBlockEntityBase;
import net.talnolio.perkacola.common.perk.PerkManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class WunderFizzBlockEntityRenderer implements BlockEntityRenderer<DerWunderfizzBlockEntityBase> {

    /**
     * The context is not kept; the item renderer is fetched from Minecraft on each render instead.
     */
    public WunderFizzBlockEntityRenderer(BlockEntityRendererProvider.Context contextIn) {
    }

    @Override
    public void render(DerWunderfizzBlockEntityBase blockEntityIn, float partialTickIn,
                       PoseStack poseStackIn, MultiBufferSource bufferIn,
                       int packedLightIn, int packedOverlay) {
        ItemRenderer itemRenderer = Minecraft.getInstance().getItemRenderer();

        // The state is read from the level at the block's own position. Drawing happens only for
        // the lower half and only when the block entity reports itself active.
        if (blockEntityIn.getLevel().getBlockState(blockEntityIn.getBlockPos()).hasProperty(PerkMachine.HALF)
                && blockEntityIn.getLevel().getBlockState(blockEntityIn.getBlockPos()).getValue(PerkMachine.HALF) == DoubleBlockHalf.LOWER
                && blockEntityIn.getActive()) {

            // A fresh stack is built from getRandomPerkBottle on every frame, so the shown bottle
            // can change from one frame to the next.
            ItemStack perkBottle = new ItemStack(PerkManager.getRandomPerkBottle());

            poseStackIn.pushPose();
            // Centres the bottle over the block, 0.95 up, at 35% size.
            poseStackIn.translate(0.5F, 0.95F, 0.5F);
            poseStackIn.scale(0.35F, 0.35F, 0.35F);

            // Only the east-west axis gets a 90 degree turn. NORTH and SOUTH share the unrotated
            // pose, as do EAST and WEST with each other.
            if (blockEntityIn.getLevel().getBlockState(blockEntityIn.getBlockPos()).getValue(PerkMachine.FACING) == Direction.EAST
                    || blockEntityIn.getLevel().getBlockState(blockEntityIn.getBlockPos()).getValue(PerkMachine.FACING) == Direction.WEST) {
                poseStackIn.mulPose(Axis.YP.rotationDegrees(90));
            }

            // Uses light sampled from the level rather than packedLightIn, with seed 1.
            itemRenderer.renderStatic(perkBottle, ItemDisplayContext.FIXED,
                    getLightLevel(blockEntityIn.getLevel(), blockEntityIn.getBlockPos()),
                    OverlayTexture.NO_OVERLAY, poseStackIn, bufferIn, blockEntityIn.getLevel(), 1);

            poseStackIn.popPose();
        }
    }

    private int getLightLevel(Level levelIn, BlockPos posIn) {
        int bLight = levelIn.getBrightness(LightLayer.BLOCK, posIn);
        int sLight = levelIn.getBrightness(LightLayer.SKY, posIn);
        return LightTexture.pack(bLight, sLight);
    }
}
