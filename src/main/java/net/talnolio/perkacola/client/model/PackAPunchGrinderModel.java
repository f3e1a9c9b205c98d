/*
 * Model for the Pack-a-Punch grinder: one "grinder" part made of two crossed 8-pixel boxes, spun
 * about X by setupAnim and drawn from the root by renderToBuffer. createMainLayer supplies the
 * geometry registered under LAYER_LOCATION, and the constructor expects the baked root to contain
 * the grinder child.
 */
package net.talnolio.perkacola.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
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

public class PackAPunchGrinderModel extends Model
{
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("perkacola", "pack_a_punch_grinder"), "main");
    public static final ResourceLocation TEXTURE_LOCATION = ResourceLocation.fromNamespaceAndPath("perkacola", "textures/block/pack_a_punch_grinder.png");

    private final ModelPart root;
    private final ModelPart grinder;

    public PackAPunchGrinderModel(ModelPart rootIn)
    {
        // Cutout with no back-face culling, so the thin boxes also show from behind.
        super(RenderType::entityCutoutNoCull);
        this.root = rootIn;
        this.grinder = rootIn.getChild("grinder");
    }

    public static LayerDefinition createMainLayer()
    {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // A roller along X with two crossed rows of teeth
        partdefinition.addOrReplaceChild("grinder", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -2.0F, -0.5F, 8.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(0, 5).addBox(-4.0F, -0.5F, -2.0F, 8.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        // On the 32x32 texture the first box's net is 2*(1+8)=18 by 1+4=5 pixels, so the second
        // box starts at v 5 and its 24 by 5 net ends at v 10.
        return LayerDefinition.create(meshdefinition, 32, 32);
    }

    public void setupAnim(float spinIn)
    {
        // Sets rather than adds, so the value is the absolute X angle in radians.
        this.grinder.xRot = spinIn;
    }

    @Override
    public void renderToBuffer(@NotNull PoseStack poseStackIn, @NotNull VertexConsumer bufferIn, int packedLightIn, int packedOverlayIn, int packedColorIn)
    {
        // Renders from the root, so the whole tree is drawn, the grinder included.
        this.root.render(poseStackIn, bufferIn, packedLightIn, packedOverlayIn, packedColorIn);
    }
}
