/*
 * Draws the name of a dispensed gum as floating, swaying text above the gobble gum machine. render
 * does nothing unless the block state has a HALF property set to LOWER and the block entity
 * reports a dispensed gum. The bob, sway and size of the text come from game time plus the partial
 * tick, so the motion is smooth between ticks. The text is lit by getLightLevel at the block's
 * position.
 */
package net.talnolio.perkacola.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.talnolio.perkacola.common.block.gobblegunmachine.GobbleGumBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.PerkMachine;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class GobbleGumBlockEntityRenderer implements BlockEntityRenderer<GobbleGumBlockEntityBase> {
    /**
     * Kept so render can get the font for each draw.
     */
    private final BlockEntityRendererProvider.Context context;

    public GobbleGumBlockEntityRenderer(BlockEntityRendererProvider.Context contextIn)
    {
        this.context = contextIn;
    }
    @Override
    public void render(GobbleGumBlockEntityBase blockEntityIn, float partialTickIn, PoseStack poseStackIn, MultiBufferSource bufferIn, int packedLightIn, int packedOverlay) {

        Level level = blockEntityIn.getLevel();
        // A block entity that is not yet in a level has no time or light to sample.
        if (level == null) {
            return;
        }
        // getValue throws on a state without the property, so the HALF check must come first.
        if(blockEntityIn.getLevel().getBlockState(blockEntityIn.getBlockPos()).hasProperty(PerkMachine.HALF))
        {
            // Only the lower half draws, so the label appears once for the two-block machine.
            if(blockEntityIn.getLevel().getBlockState(blockEntityIn.getBlockPos()).getValue(PerkMachine.HALF) == DoubleBlockHalf.LOWER)
            {
                if(blockEntityIn.isGumDispensed())
                {
                    // At time 0, offset is 0, rotation is 0° and scale is 0.75. Over time, offset
                    // moves within ±1/6 block, rotation sways within ±90° and scale pulses between
                    // 0.5 and 1.0. The sin(time/10) terms repeat about every 63 ticks.
                    double time = level.getGameTime() + partialTickIn;
                    double offset = Math.sin(time / 10) / 6;
                    double rotation = Math.sin(time / 20) * 90;
                    double scale = 0.75 + Math.sin(time / 10) / 4;

                    poseStackIn.pushPose();
                        // Raises the text two blocks above the lower half's origin and centres it
                        // on the block.
                        poseStackIn.translate(0.5, 2 + offset, 0.5);
                            poseStackIn.scale((float) scale, (float) scale, (float) scale);
                            poseStackIn.mulPose(Axis.YP.rotationDegrees((float) rotation));

                            Font font = context.getFont();
                            // The negative Y scale flips the text upright, because font
                            // coordinates grow downward. The 0.05 factor turns font units into a
                            // small fraction of a block.
                            poseStackIn.scale(0.05F, -0.05F, 0.05F);
                            String translate = "gobblegum.perkacola." + blockEntityIn.getDispensedGum().getName();
                            MutableComponent text = Component.translatable(translate);
                            // Shifting left by half the text width centres the label on the pivot.
                            // The -15 raises it by 15 font units.
                            poseStackIn.translate(-1.0F * (font.width(text) / 2.0F), -15.0F, 0.0F);

                            // Light comes from getLightLevel rather than packedLightIn, and the
                            // background colour argument is 0.
                            font.drawInBatch(text, 0.0F, 0.0F, 15527148, false, poseStackIn.last().pose(), bufferIn, Font.DisplayMode.NORMAL, 0, getLightLevel(blockEntityIn.getLevel(), blockEntityIn.getBlockPos()));
                    poseStackIn.popPose();
                }
            }
        }

    }
    private int getLightLevel(Level levelIn, BlockPos posIn) {
        int bLight = levelIn.getBrightness(LightLayer.BLOCK, posIn);
        int sLight = levelIn.getBrightness(LightLayer.SKY, posIn);
        // Packs block and sky brightness into the single light int that the font and item
        // renderers take.
        return LightTexture.pack(bLight, sLight);
    }
}
