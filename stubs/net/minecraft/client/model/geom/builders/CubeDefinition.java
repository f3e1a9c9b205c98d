// Stand-in for Minecraft's CubeDefinition (not the real game): one box of a part before baking.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public record CubeDefinition(int texU, int texV, float originX, float originY, float originZ, float dimensionX, float dimensionY,
                             float dimensionZ, CubeDeformation grow) {
    /**
     * Unlike Minecraft's, bakes with no texture size.
     */
    public ModelPart.Cube bake() {
        return new ModelPart.Cube(texU, texV,
                originX - grow.growX, originY - grow.growY, originZ - grow.growZ,
                originX + dimensionX + grow.growX, originY + dimensionY + grow.growY, originZ + dimensionZ + grow.growZ);
    }
}
