/*
 * Shared base for the weapon shots: an AbstractArrow with no gravity and no pickup that dies on
 * its first hit or after MAX_FLIGHT_TICKS of flight. Subclasses supply onHitEntity, onHitBlock and
 * spawnParticles. tick calls spawnParticles on every tick, and onHit routes each hit to the
 * matching handler before removing the entity.
 */
package net.talnolio.perkacola.common.entities.projectiles;

import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public abstract class BaseProjectileEntity extends AbstractArrow
{
    private static final int MAX_FLIGHT_TICKS = PerkUtil.getTimeSec(2);

    public BaseProjectileEntity(EntityType<? extends BaseProjectileEntity> typeIn, Level worldIn)
    {
        super(typeIn, worldIn);
        this.pickup = AbstractArrow.Pickup.DISALLOWED;
    }

    public BaseProjectileEntity(final EntityType<? extends BaseProjectileEntity> typeIn, final Level worldIn, final LivingEntity shooterIn, final double xIn, final double yIn, final double zIn, final double axIn, final double ayIn, final double azIn)
    {
        // Chains to the basic constructor first, so pickup is disallowed before owner, position
        // and motion are set.
        this(typeIn, worldIn);
        this.setOwner(shooterIn);
        this.setPos(xIn, yIn, zIn);
        this.setDeltaMovement(axIn, ayIn, azIn);
    }

    /**
     * Faces the projectile the way its shooter looks, so it leaves the barrel pointing forward.
     */
    public void setShooterSynced()
    {
        Entity shooter = this.getOwner();
        if (shooter == null)
        {
            return;
        }
        this.setYRot(shooter.getYRot());
        this.setXRot(shooter.getXRot());
        // Copying into the previous-tick rotations as well stops rendering from interpolating from
        // old angles on the first frame.
        this.yRotO = this.getYRot();
        this.xRotO = this.getXRot();
    }

    @Override
    public void tick()
    {
        super.tick();
        // super.tick may already have hit something and removed the entity, in which case decay,
        // particles and the age check are skipped.
        if (this.isRemoved())
        {
            return;
        }
        float decay = this.getMotionDecayFactor();
        if (decay > 0.0F)
        {
            // A factor of 0.9 would cut speed by 10% each tick; the default 0 leaves motion
            // untouched rather than stopping it.
            this.setDeltaMovement(this.getDeltaMovement().scale(decay));
        }
        this.spawnParticles();
        if (!this.level().isClientSide && this.tickCount >= MAX_FLIGHT_TICKS)
        {
            this.remove(Entity.RemovalReason.DISCARDED);
        }
    }

    @Override
    protected void onHit(HitResult resultIn)
    {
        HitResult.Type type = resultIn.getType();
        if (type == HitResult.Type.ENTITY)
        {
            this.onHitEntity((EntityHitResult)resultIn);
        }
        else if (type == HitResult.Type.BLOCK)
        {
            this.inGround = true;
            this.onHitBlock((BlockHitResult)resultIn);
        }
        // Removal follows every hit, so a projectile never sticks, pierces or hits twice.
        this.remove(Entity.RemovalReason.KILLED);
    }

    public abstract void spawnParticles();

    /**
     * Motion is multiplied by this each tick; 0 means no decay.
     */
    protected float getMotionDecayFactor()
    {
        return 0.0F;
    }

    @Override
    protected double getDefaultGravity()
    {
        return 0.0D;
    }

    @Override
    protected ItemStack getDefaultPickupItem()
    {
        return ItemStack.EMPTY;
    }
}
