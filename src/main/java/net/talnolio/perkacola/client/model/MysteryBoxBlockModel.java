/*
 * Builds the mystery box lid mesh and poses it from the block entity's open and close animation
 * state each frame. createMainLayer defines a "machine" parent holding one "lid" cuboid on a
 * 128x128 texture. The constructor passes the baked "machine" part to the superclass and caches
 * its lid. setupAnim must run before renderToBuffer, because it resets every part before applying
 * both animations.
 */
package net.talnolio.perkacola.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.talnolio.perkacola.client.animation.MysteryBoxBlockAnimation;
import net.talnolio.perkacola.common.block.mysterybox.MysteryBoxBlockEntityBase;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class MysteryBoxBlockModel extends AbstractAnimatableModel
{
    /**
     * Key under which the mesh from createMainLayer is baked; the renderer looks the model up by
     * this value.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("perkacola", "mystery_box"), "main");
    public static final ResourceLocation TEXTURE_LOCATION = ResourceLocation.fromNamespaceAndPath("perkacola", "textures/block/mysterybox_entity_texture.png");

    /**
     * Found through getRoot(), so the part handed to the superclass must contain the "lid" child
     * built in createMainLayer.
     */
    private final ModelPart lid;

    public MysteryBoxBlockModel(ModelPart root) {
        super(RenderType::entitySolid, root.getChild("machine"));
        this.lid = this.getRoot().getChild("lid");
    }

    public static LayerDefinition createMainLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // The machine part has no cubes of its own; it only lowers its children by 16 pixels.
        PartDefinition machine = partdefinition.addOrReplaceChild("machine", CubeListBuilder.create(), PartPose.offset(0.0F, 16.0F, 0.0F));
            // The box spans z from -15 to 0 around a pivot at (7, -7, 7.5), so the pivot lies on
            // one long edge of the 31x1x15 slab and rotations swing it like a hinge.
            machine.addOrReplaceChild("lid", CubeListBuilder.create().texOffs(0,35).addBox(-14.5F, -1.0F, -15.0F, 31.0F, 1.0F, 15.0F, new CubeDeformation(0.0F))
                    , PartPose.offset(7.0F, -7.0F, 7.5F));

        // The 128x128 size sets the UV scale for texOffs(0, 35), so it must match the texture's
        // dimensions.
        return LayerDefinition.create(meshdefinition, 128, 128);
    }

    public void setupAnim(MysteryBoxBlockEntityBase blockEntity)
    {
        // Poses are reset first, so one frame's animation does not build on the last. This matters
        // because one model instance is reused for every box.
        this.getRoot().getAllParts().forEach(ModelPart::resetPose);
        this.animate(blockEntity.getOpenAnimation(), MysteryBoxBlockAnimation.open, PerkUtil.getTimeSec(1));
        this.animate(blockEntity.getCloseAnimation(), MysteryBoxBlockAnimation.close, PerkUtil.getTimeSec(1));
    }

    @Override
    public void renderToBuffer(@NotNull PoseStack poseStackIn, @NotNull VertexConsumer bufferIn, int pPackedLight, int packedOverlayIn, int packedColor) {
        // All children are drawn through the root, and the packed colour is passed through
        // unchanged.
        this.getRoot().render(poseStackIn, bufferIn, pPackedLight, packedOverlayIn, packedColor);
    }


}
