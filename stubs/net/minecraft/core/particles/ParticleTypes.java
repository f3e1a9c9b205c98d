// Stand-in for Minecraft's ParticleTypes (not the real game): the vanilla particle kinds the mod spawns, registered as minecraft:<name>.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * This stub registers only six particle kinds, a small part of the game's particle types.
 */
public final class ParticleTypes {
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = register("campfire_cosy_smoke", true);
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark", true);
    public static final SimpleParticleType FLAME = register("flame", false);
    public static final SimpleParticleType POOF = register("poof", false);
    public static final SimpleParticleType SMOKE = register("smoke", false);
    public static final SimpleParticleType SNOWFLAKE = register("snowflake", false);

    private ParticleTypes() {}

    private static SimpleParticleType register(String name, boolean overrideLimiter) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, "minecraft:" + name, new SimpleParticleType(overrideLimiter));
    }
}
