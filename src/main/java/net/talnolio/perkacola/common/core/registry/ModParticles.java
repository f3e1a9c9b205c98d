package net.talnolio.perkacola.common.core.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Central registry for all custom particle types used in the
 * perkacola mod.
 */
public class ModParticles {

    /**
     * DeferredRegister for all {@link ParticleType} entries.
     *
     * Particle types are registered under the vanilla {@code Registries.PARTICLE_TYPE}
     * registry and tied to the {@code perkacola} namespace.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "perkacola");

    /**
     * Particle type for the ray gun.
     *
     * This is a {@link SimpleParticleType} which does not contain any
     * custom particle data.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RAYGUN_PARTICLES =
            PARTICLE_TYPES.register(
                    "raygun_particles",
                    () -> new SimpleParticleType(true)
            );

    /**
     * Registers all particle types with the given event bus.
     *
     * @param eventBus the mod event bus
     */
    public static void init(IEventBus eventBus) {
        // Call once with the mod event bus during mod construction; RAYGUN_PARTICLES cannot be
        // resolved before the registry event has run. The true passed to SimpleParticleType is its
        // override-limiter flag, read when the client spawns the particle.
        PARTICLE_TYPES.register(eventBus);
    }
}
