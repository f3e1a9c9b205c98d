// Stand-in for Minecraft's LightLayer (not the real game): sky or block light; the stand-in has no lighting, each layer reads as its open-air value.
package net.minecraft.world.level;

public enum LightLayer {
    SKY(15),
    BLOCK(0);

    public final int surrounding;

    LightLayer(int surrounding) {
        this.surrounding = surrounding;
    }
}
