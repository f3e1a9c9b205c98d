// Stand-in for NeoForge's LivingKnockBackEvent (not the real game): posted before knockback is applied; strength and direction can change.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingKnockBackEvent extends LivingEvent implements ICancellableEvent {
    private float strength;
    private double ratioX;
    private double ratioZ;

    public LivingKnockBackEvent(LivingEntity entity, float strength, double ratioX, double ratioZ) {
        super(entity);
        this.strength = strength;
        this.ratioX = ratioX;
        this.ratioZ = ratioZ;
    }

    public float getStrength() { return strength; }

    public void setStrength(float strength) { this.strength = strength; }

    public double getRatioX() { return ratioX; }

    public void setRatioX(double ratioX) { this.ratioX = ratioX; }

    public double getRatioZ() { return ratioZ; }

    public void setRatioZ(double ratioZ) { this.ratioZ = ratioZ; }
}
