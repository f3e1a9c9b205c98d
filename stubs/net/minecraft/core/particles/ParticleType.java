// Stand-in for Minecraft's ParticleType (not the real game): a registered particle kind.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }

    public boolean getOverrideLimiter() { return overrideLimiter; }

    @Override
    public String toString() {
        Object id = BuiltInRegistries.PARTICLE_TYPE.getKey(this);
        return id != null ? id.toString() : super.toString();
    }
}
