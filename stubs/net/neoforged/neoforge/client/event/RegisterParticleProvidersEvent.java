// Stand-in for NeoForge's RegisterParticleProvidersEvent (not the real game): mod bus event recording particle providers
// per type (particles are only recorded by the stand-in, never drawn).
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterParticleProvidersEvent extends Event implements IModBusEvent {
    private final Map<ParticleType<?>, Object> providers;

    public RegisterParticleProvidersEvent(Map<ParticleType<?>, Object> providers) { this.providers = providers; }

    public <T extends ParticleOptions> void registerSpecial(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration) {
        providers.put(type, registration);
    }
}
