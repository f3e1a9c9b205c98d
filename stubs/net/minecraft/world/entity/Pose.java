// Stand-in for Minecraft's Pose (not the real game): the body pose of an entity.
package net.minecraft.world.entity;

/**
 * Only some of the game's poses.
 */
public enum Pose {
    STANDING,
    FALL_FLYING,
    SLEEPING,
    SWIMMING,
    SPIN_ATTACK,
    CROUCHING,
    DYING
}
