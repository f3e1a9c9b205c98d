// Stand-in for Minecraft's ChestType (not the real game): single, left or right part of a two-wide block.
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
    SINGLE,
    LEFT,
    RIGHT;

    public ChestType getOpposite() {
        return this == SINGLE ? SINGLE : this == LEFT ? RIGHT : LEFT;
    }
}
