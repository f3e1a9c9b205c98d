// Stand-in for Minecraft's CubeDeformation (not the real game): how much a cube grows on each axis.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    final float growX;
    final float growY;
    final float growZ;

    /**
     * Uniform growth only, unlike Minecraft.
     */
    public CubeDeformation(float grow) {
        this.growX = grow;
        this.growY = grow;
        this.growZ = grow;
    }
}
