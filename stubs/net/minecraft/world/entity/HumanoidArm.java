// Stand-in for Minecraft's HumanoidArm (not the real game): which arm is the main one.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT,
    RIGHT
}
