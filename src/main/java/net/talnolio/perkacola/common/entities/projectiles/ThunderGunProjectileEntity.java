/*
 * Thunder gun shot. On the server, a living entity it hits takes DAMAGE and is shoved horizontally
 * along the shot's flight, with a fixed lift; block hits fall through to the inherited handler.
 */
package net.talnolio.perkacola.common.entities.projectiles;

import net.talnolio.perkacola.common.core.registry.ModEntities;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ThunderGunProjectileEntity extends BaseProjectileEntity
{
    private static final float DAMAGE = 8.0F;
    private static final double KNOCKBACK_STRENGTH = 3.0D;
    private static final double KNOCKBACK_LIFT = 0.6D;

    public ThunderGunProjectileEntity(EntityType<? extends ThunderGunProjectileEntity> typeIn, Level worldIn)
    {
        super(typeIn, worldIn);
    }

    public ThunderGunProjectileEntity(final Level worldIn, final LivingEntity livingIn, final double axIn, final double ayIn, final double azIn)
    {
        // Aims from the shooter's eye plus the offset, then zeroes motion, so the shot moves only
        // once something else sets its velocity.
        super(ModEntities.THUNDERGUN_PROJECTILE_ENTITY.get(), worldIn, livingIn, livingIn.getX() + axIn, livingIn.getY() + livingIn.getEyeHeight() + ayIn, livingIn.getZ() + azIn, axIn, ayIn, azIn);
        this.setShooterSynced();
        this.setDeltaMovement(Vec3.ZERO);
    }

    @Override
    protected void onHitEntity(EntityHitResult resultIn)
    {
        if (!this.level().isClientSide && resultIn.getEntity() instanceof LivingEntity target)
        {
            target.hurt(this.damageSources().arrow(this, this.getOwner()), DAMAGE);
            // Blown away along the shot
            Vec3 push = this.getDeltaMovement().multiply(1.0D, 0.0D, 1.0D).normalize().scale(KNOCKBACK_STRENGTH);
            target.push(push.x, KNOCKBACK_LIFT, push.z);
        }
    }

    @Override
    public void spawnParticles()
    {
        if (!this.level().isClientSide)
        {
            return;
        }
        this.level().addParticle(ParticleTypes.POOF, this.getX(), this.getY(), this.getZ(), 0.0D, 0.0D, 0.0D);
    }
}
