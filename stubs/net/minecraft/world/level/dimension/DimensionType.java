// Stand-in for Minecraft's DimensionType (not the real game): the vertical extent of a dimension (and the part teleports may use).
package net.minecraft.world.level.dimension;

public record DimensionType(int minY, int height, int logicalHeight) {
    public static final DimensionType OVERWORLD = new DimensionType(-64, 384, 384);
}
