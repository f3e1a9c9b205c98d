/*
 * Draws the mystery box: its animated lid, a tall two-layer beam, and an item floating above it.
 * render works only for the LEFT part of a state whose BEAR value is false, so a box that spans
 * two blocks is drawn once. In order, it orients and draws the model by FACING, then draws the
 * beam, then any cycling, dispensed or teddy bear item. The beam path goes renderBeaconBeam to
 * renderPart, then renderQuad, then addVertex, emitting full-bright vertices into the beacon beam
 * render type. shouldRender measures horizontal distance only, so the tall beam stays visible from
 * high or low viewpoints.
 */
package net.talnolio.perkacola.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.talnolio.perkacola.client.model.MysteryBoxBlockModel;
import net.talnolio.perkacola.common.block.mysterybox.MysteryBoxBlock;
import net.talnolio.perkacola.common.block.mysterybox.MysteryBoxBlockEntityBase;
import net.talnolio.perkacola.common.mysterybox.MysteryBoxItemCombo;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class MysteryBoxBlockEntityRenderer implements BlockEntityRenderer<MysteryBoxBlockEntityBase>
{
    private static final RandomSource random = RandomSource.create();
    private final BlockEntityRendererProvider.Context context;
    /**
     * One model is shared by every box this renderer draws, so setupAnim must run right before
     * each renderToBuffer.
     */
    private final MysteryBoxBlockModel model;
    public static final ResourceLocation BEAM_LOCATION = ResourceLocation.withDefaultNamespace("textures/entity/beacon_beam.png");

    public MysteryBoxBlockEntityRenderer(BlockEntityRendererProvider.Context contextIn)
    {
        this.context = contextIn;
        this.model = new MysteryBoxBlockModel(this.context.bakeLayer(MysteryBoxBlockModel.LAYER_LOCATION));
    }
    @Override
    public void render(MysteryBoxBlockEntityBase blockEntityIn, float partialTickIn, PoseStack poseStackIn, MultiBufferSource bufferIn, int packedLightIn, int packedOverlay) 
    {

        ItemRenderer itemRenderer = context.getItemRenderer();

        Level level = blockEntityIn.getLevel();
        if (level == null) {
            return;
        }

        BlockState blockState = level.getBlockState(blockEntityIn.getBlockPos());

        // The getValue calls below throw on states that lack these properties. FACING is checked
        // separately in the next condition.
        if (!blockState.hasProperty(MysteryBoxBlock.PART) || !blockState.hasProperty(MysteryBoxBlock.BEAR)) 
        {
            return;
        }

        if (blockState.hasProperty(MysteryBoxBlock.FACING) && blockState.getValue(MysteryBoxBlock.PART) == ChestType.LEFT && !blockState.getValue(MysteryBoxBlock.BEAR)) 
        {
            poseStackIn.pushPose();
                // Flipping 180° about X turns the model's downward Y right side up. In the flipped
                // frame, y and z are negated, so this translation puts the model origin at (0.5,
                // 1.5, 0.5) in block space.
                poseStackIn.mulPose(Axis.XP.rotationDegrees(180.0F));
                poseStackIn.translate(0.5, -1.5, -0.5);
                
                // SOUTH gets no extra turn, while WEST, NORTH and EAST get 90°, 180° and 270°.
                // Because of the X flip, these turns run in the opposite sense in world space.
                if (blockState.getValue(MysteryBoxBlock.FACING) == Direction.WEST) 
                {
                    poseStackIn.mulPose(Axis.YP.rotationDegrees(90.0F));
                } 
                else if (blockState.getValue(MysteryBoxBlock.FACING) == Direction.NORTH) 
                {
                    poseStackIn.mulPose(Axis.YP.rotationDegrees(180.0F));
                } 
                else if (blockState.getValue(MysteryBoxBlock.FACING) == Direction.EAST) 
                {
                    poseStackIn.mulPose(Axis.YP.rotationDegrees(270.0F));
                }

                this.model.setupAnim(blockEntityIn);
                // A packed colour of -1 leaves every channel at full, so the texture is drawn
                // untinted.
                this.model.renderToBuffer(poseStackIn, bufferIn.getBuffer(this.model.renderType(MysteryBoxBlockModel.TEXTURE_LOCATION)), packedLightIn, packedOverlay, -1);
            poseStackIn.popPose();

            boolean showStaticInnerBeam = true;
            boolean showRotatingOuterBeam = true;
            if(showStaticInnerBeam || showRotatingOuterBeam)
            {
                long gameTime = blockEntityIn.getLevel().getGameTime();
                poseStackIn.pushPose();

                // These offsets place the beam base per facing, with every branch but the last
                // matching one FACING value. Any other value takes the final branch. The y of -1
                // combines with yOffsetIn 1 below, so the beam runs from y 0 to y 360 in block
                // space.
                if(blockState.getValue(MysteryBoxBlock.FACING) == Direction.EAST)
                {
                    poseStackIn.translate(0.2f, -1.0F, 0.0F);
                }
                else if(blockState.getValue(MysteryBoxBlock.FACING) == Direction.WEST)
                {
                    poseStackIn.translate(0.8f, -1.0F, 1.0F);
                }
                else if(blockState.getValue(MysteryBoxBlock.FACING) == Direction.NORTH)
                {
                    poseStackIn.translate(0.0f, -1.0F, 0.8f);
                }
                else
                {
                    poseStackIn.translate(1.0f, -1.0F, 0.2f);
                }
                // The colour array holds red 0.2, green 1, blue 1 and alpha 1/255. The inner
                // radius is 0.2 and the outer radius is 0.21.
                renderBeaconBeam(poseStackIn, bufferIn, partialTickIn, gameTime, 1, 360, new float[]{0.2F, 1.0F, 1.0F, 1.0F / 255.0F}, 0.2F, 0.21F, showStaticInnerBeam,showRotatingOuterBeam);
                poseStackIn.popPose();
            }


            if (blockEntityIn.isActive() && !blockEntityIn.getWeapList().isEmpty()) 
            {
                long gameTime = level.getGameTime();
                // The index advances once every 2 game ticks. For example, with 5 entries and
                // gameTime 13, it is 6 mod 5, which is 1. floorMod keeps it in range even if the
                // int cast goes negative.
                int weaponIndex = Math.floorMod((int)(gameTime / 2L), blockEntityIn.getWeapList().size());
                MysteryBoxItemCombo combo = blockEntityIn.getWeapList().get(weaponIndex);
                ItemStack weap = combo.getPrimaryItem();
                if (weap.isEmpty()) 
                {
                    // This return ends render entirely, so the dispensed and teddy bear items
                    // below are also skipped this frame.
                    return;
                }
                
                // With spin set to false, the item stays still at 1.2 blocks up and half scale.
                renderBoxItem(blockEntityIn, weap, partialTickIn, poseStackIn, bufferIn, itemRenderer, 1.2, 0.5F, false);
            }

            if (blockEntityIn.isWeapDispensed() && blockEntityIn.getDispensedWeapon() != null) 
            {
                ItemStack weap = blockEntityIn.getDispensedWeapon().getPrimaryItem();
                if (weap.isEmpty()) 
                {
                    return;
                }
                renderBoxItem(blockEntityIn, weap, partialTickIn, poseStackIn, bufferIn, itemRenderer, 1.2, 0.5F, false);
            }

            if (blockEntityIn.isTeddyBear() && blockEntityIn.getDispensedWeapon() != null) 
            {
                ItemStack weap = blockEntityIn.getDispensedWeapon().getPrimaryItem();
                if (weap.isEmpty()) 
                {
                    return;
                }
                // The teddy bear item sits higher, at 1.6 blocks, and larger, at 0.75 scale, than
                // the weapon item.
                renderBoxItem(blockEntityIn, weap, partialTickIn, poseStackIn, bufferIn, itemRenderer, 1.6, 0.75F, false);
            }
        }

    }

    private void renderBoxItem(MysteryBoxBlockEntityBase blockEntityIn, ItemStack stack, float partialTickIn, PoseStack poseStackIn, MultiBufferSource bufferIn, ItemRenderer itemRenderer, double height, float scale, boolean spin)
    {
        Level level = blockEntityIn.getLevel();
        if (level == null || stack.isEmpty()) return;

        // Read without a hasProperty check; render only calls this after confirming FACING exists.
        Direction facing = blockEntityIn.getBlockState().getValue(MysteryBoxBlock.FACING);

        float renderTime = level.getGameTime() + partialTickIn;

        // When spin is true, the item bobs within ±0.08 blocks and turns 4° per tick. Otherwise
        // both values stay at 0.
        float bobOffset = spin ? Mth.sin(renderTime * 0.15f) * 0.08f : 0.0f;
        float yaw = spin ? renderTime * 4.0f : 0.0f;

        poseStackIn.pushPose();

        // For EAST and WEST, the translation runs in the frame already turned 90°, so the same
        // numbers move along different world axes.
        if (facing == Direction.EAST) 
        {
            poseStackIn.mulPose(Axis.YP.rotationDegrees(90.0F));
            poseStackIn.translate(0.0D, height + bobOffset, 0.5D);
        } 
        else if (facing == Direction.WEST) 
        {
            poseStackIn.mulPose(Axis.YP.rotationDegrees(90.0F));
            poseStackIn.translate(-1.0D, height + bobOffset, 0.5D);
        } 
        else if (facing == Direction.NORTH) 
        {
            poseStackIn.translate(0.0D, height + bobOffset, 0.5D);
        } 
        else 
        {
            poseStackIn.translate(1.0D, height + bobOffset, 0.5D);
        }

        // SOUTH and EAST get an extra half turn, so the item faces the opposite way from NORTH and
        // WEST.
        if (facing == Direction.SOUTH || facing == Direction.EAST) 
        {
            poseStackIn.mulPose(Axis.YP.rotationDegrees(180.0F));
        }

        if (spin)
        {
            // Moving to x 0.5, rotating, then moving back spins the item about that line rather
            // than about the pose origin.
            poseStackIn.translate(0.5f, 0.0f, 0.0f);
            poseStackIn.mulPose(Axis.YP.rotationDegrees(yaw));
            poseStackIn.translate(-0.5f, 0.0f, 0.0f);
        }

        poseStackIn.scale(scale, scale, scale);

        itemRenderer.renderStatic(stack,ItemDisplayContext.FIXED, getLightLevel(level, blockEntityIn.getBlockPos()), OverlayTexture.NO_OVERLAY, poseStackIn, bufferIn, level, 0);

        poseStackIn.popPose();
    }
    private int getLightLevel(Level levelIn, BlockPos posIn) {
        int bLight = levelIn.getBrightness(LightLayer.BLOCK, posIn);
        int sLight = levelIn.getBrightness(LightLayer.SKY, posIn);
        return LightTexture.pack(bLight, sLight);
    }

    @Override
    public boolean shouldRenderOffScreen(MysteryBoxBlockEntityBase pBlockEntity)
    {
        // Returning true keeps the beam drawn when the box itself is off screen.
        return true;
    }

    @Override
    public int getViewDistance()
    {
        return 256;
    }

    @Override
    public boolean shouldRender(MysteryBoxBlockEntityBase pBlockEntity, Vec3 pCameraPos) 
    {
        // Y is zeroed on both points, so only horizontal distance up to getViewDistance counts.
        return Vec3.atCenterOf(pBlockEntity.getBlockPos()).multiply(1.0D, 0.0D, 1.0D).closerThan(pCameraPos.multiply(1.0D, 0.0D, 1.0D), (double)this.getViewDistance());
    }


    public void renderBeaconBeam(PoseStack poseStackIn, MultiBufferSource bufferSourceIn, float partialTickIn, long gameTimeIn, int yOffsetIn, int heightIn, float[] coloursIn
            , float beamRadiusIn, float glowRadiusIn, boolean showStaticInnerBeam, boolean showRotatingOuterBeam)
    {
        float texScale = 1.0F;
        int heightOffset = yOffsetIn + heightIn;

        // rotation cycles from 0 to 40 every 40 ticks. Times 2.25, that covers 0° to 90°, which
        // returns each square prism to the same shape, so the wrap is seamless. At rotation 20,
        // the angle is 45 − 45, which is 0°.
        float rotation = Math.floorMod(gameTimeIn, 40L) + partialTickIn;
        // Gives a texture scroll from the tick phase. For rotation 10: -2 − floor(-1) is -1, and
        // times -0.6 that becomes 0.6.
        float texOffset = -rotation * 0.2F - Mth.floor(-rotation * 0.1F);
        texOffset = -texOffset * 0.6F;

        float red = coloursIn[0];
        float green = coloursIn[1];
        float blue = coloursIn[2];
        float alpha = coloursIn[3];

        VertexConsumer beamBuffer = bufferSourceIn.getBuffer(RenderType.beaconBeam(BEAM_LOCATION, false));

        poseStackIn.pushPose();

        // The inner beam rotates only when it is not marked static.
        if(!showStaticInnerBeam)
        {
            poseStackIn.mulPose(Axis.YP.rotationDegrees(rotation * 2.25F - 45.0F));
        }

        float V2 = -1.0F + texOffset;
        // V repeats along the height. With height 360 and radius 0.2, innerV1 is 900 + V2, so the
        // inner texture tiles more densely than the outer one, where outerV1 is 360 + V2.
        float innerV1 = (float) heightIn * texScale * (0.5F / beamRadiusIn) + V2;
        // The corners (0, r), (r, 0), (-r, 0) and (0, -r) make the inner beam a diamond before any
        // rotation.
        this.renderPart(poseStackIn, beamBuffer, red, green, blue, alpha, yOffsetIn, heightOffset, 0.0F, beamRadiusIn, beamRadiusIn, 0.0F, -beamRadiusIn, 0.0F, 0.0F, -beamRadiusIn, 0.0F, 1.0F, innerV1, V2);
        poseStackIn.popPose();

        float outerV1 = (float) heightIn * texScale + V2;
        poseStackIn.pushPose();


        if(showRotatingOuterBeam)
        {
            poseStackIn.mulPose(Axis.YP.rotationDegrees(rotation * 2.25F - 45.0F));
        }
        // The outer corners (-g, -g), (g, -g), (-g, g) and (g, g) make an axis-aligned square,
        // slightly wider than the inner beam.
        this.renderPart(poseStackIn, beamBuffer, red, green, blue, alpha, yOffsetIn, heightOffset, -glowRadiusIn, -glowRadiusIn, glowRadiusIn, -glowRadiusIn, -glowRadiusIn, glowRadiusIn, glowRadiusIn, glowRadiusIn, 0.0F, 1.0F, outerV1, V2);
        poseStackIn.popPose();
    }

    private void renderPart(PoseStack poseStackIn, VertexConsumer consumerIn, float redIn, float greenIn, float blueIn, float alphaIn, int minYIn, int maxYIn, float pX0, float pZ0, float pX1, float pZ1, float pX2, float pZ2, float pX3, float pZ3, float minUIn, float maxUIn, float minVIn, float maxVIn)
    {
        PoseStack.Pose entry = poseStackIn.last();
        Matrix4f matrixPos = entry.pose();
        // The four quads use the corner pairs 0–1, 3–2, 1–3 and 2–0, one pair for each side of the
        // prism.
        this.renderQuad(entry, matrixPos, consumerIn, redIn, greenIn, blueIn, alphaIn, minYIn, maxYIn, pX0, pZ0, pX1, pZ1, minUIn, maxUIn, minVIn, maxVIn);
        this.renderQuad(entry, matrixPos, consumerIn, redIn, greenIn, blueIn, alphaIn, minYIn, maxYIn, pX3, pZ3, pX2, pZ2, minUIn, maxUIn, minVIn, maxVIn);
        this.renderQuad(entry, matrixPos, consumerIn, redIn, greenIn, blueIn, alphaIn, minYIn, maxYIn, pX1, pZ1, pX3, pZ3, minUIn, maxUIn, minVIn, maxVIn);
        this.renderQuad(entry, matrixPos, consumerIn, redIn, greenIn, blueIn, alphaIn, minYIn, maxYIn, pX2, pZ2, pX0, pZ0, minUIn, maxUIn, minVIn, maxVIn);
    }

    private void renderQuad(PoseStack.Pose poseEntry, Matrix4f poseIn, VertexConsumer consumerIn, float redIn, float greenIn, float blueIn, float alphaIn, int minYIn, int maxYIn, float minXIn, float minZIn, float maxXIn, float maxZIn, float minUIn, float maxUIn, float minVIn, float maxVIn)
    {
        // The vertices run top, bottom, bottom, top. U goes from max to min across the face, and V
        // is minVIn at maxY and maxVIn at minY.
        this.addVertex(poseEntry, poseIn, consumerIn, redIn, greenIn, blueIn, alphaIn, maxYIn, minXIn, minZIn, maxUIn, minVIn);
        this.addVertex(poseEntry, poseIn, consumerIn, redIn, greenIn, blueIn, alphaIn, minYIn, minXIn, minZIn, maxUIn, maxVIn);
        this.addVertex(poseEntry, poseIn, consumerIn, redIn, greenIn, blueIn, alphaIn, minYIn, maxXIn, maxZIn, minUIn, maxVIn);
        this.addVertex(poseEntry, poseIn, consumerIn, redIn, greenIn, blueIn, alphaIn, maxYIn, maxXIn, maxZIn, minUIn, minVIn);
    }

    private void addVertex(PoseStack.Pose poseEntry, Matrix4f poseIn, VertexConsumer consumerIn, float redIn, float greenIn, float blueIn, float alphaIn, int pY, float pX, float pZ, float pU, float pV) {
        // Full brightness and a fixed upward normal keep the beam's look independent of world
        // light.
        consumerIn.addVertex(poseIn, pX, (float)pY, pZ).setColor(redIn, greenIn, blueIn, alphaIn).setUv(pU, pV).setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT).setNormal(poseEntry, 0.0F, 1.0F, 0.0F);
    }

}
