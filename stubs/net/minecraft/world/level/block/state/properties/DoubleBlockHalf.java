// Stand-in for Minecraft's DoubleBlockHalf (not the real game): upper or lower half of a two-tall block.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER,
    LOWER
}
