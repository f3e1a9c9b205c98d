// Stand-in for Minecraft's EndRodParticle (not the real game): a slow, floating, long-lived spark.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;

public class EndRodParticle extends Particle {
    EndRodParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.friction = 0.91F;
        this.gravity = 0.0F;
        this.lifetime = 60 + level.random.nextInt(12);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The sprite set is never used here; the real provider gives the particle its animated
            // sprites.
            return new EndRodParticle(level, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
