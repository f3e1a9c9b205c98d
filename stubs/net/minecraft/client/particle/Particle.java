// Stand-in for Minecraft's Particle (not the real game): a client-side point with speed, gravity, friction and a
// lifetime. The stand-in only records particles; none is ticked or drawn.
package net.minecraft.client.particle;

import java.util.Locale;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected final ClientLevel level;
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected int lifetime;
    protected float gravity;
    protected float friction = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
        this.lifetime = (int) (4.0F / (level.random.nextFloat() * 0.9F + 0.1F));
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%s at (%.2f, %.2f, %.2f) lifetime %d", getClass().getSimpleName(), x, y, z, lifetime);
    }
}
