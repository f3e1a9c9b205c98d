/*
 * Winter's Howl shot. On the server, a living entity it hits is given Frostbite at amplifier 4,
 * and one that already had Frostbite is also frozen; block hits use the inherited handler.
 */
package net.talnolio.perkacola.common.entities.projectiles;

import net.talnolio.perkacola.common.core.registry.ModEffects;
import net.talnolio.perkacola.common.core.registry.ModEntities;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class WintersHowlProjectileEntity extends BaseProjectileEntity
{
    public WintersHowlProjectileEntity(EntityType<? extends WintersHowlProjectileEntity> typeIn, Level worldIn)
    {
        super(typeIn, worldIn);
    }

    public WintersHowlProjectileEntity(final Level worldIn, final LivingEntity livingIn, final double axIn, final double ayIn, final double azIn)
    {
        // Placed at the shooter's eye plus the offset, then left motionless by the zeroing below.
        super(ModEntities.WINTERSHOWL_PROJECTILE_ENTITY.get(), worldIn, livingIn, livingIn.getX() + axIn, livingIn.getY() + livingIn.getEyeHeight() + ayIn, livingIn.getZ() + azIn, axIn, ayIn, azIn);
        this.setShooterSynced();
        this.setDeltaMovement(Vec3.ZERO);
    }

    @Override
    protected void onHitEntity(EntityHitResult resultIn)
    {
        if (!this.level().isClientSide && resultIn.getEntity() instanceof LivingEntity target)
        {
            // A second hit on a frostbitten target freezes it solid
            if (target.hasEffect(ModEffects.FROSTBITE))
            {
                target.addEffect(new MobEffectInstance(ModEffects.FREEZE, PerkUtil.getTimeSec(2)));
            }
            // Amplifier 4 scales the Frostbite speed modifier to -0.5, which halves speed.
            target.addEffect(new MobEffectInstance(ModEffects.FROSTBITE, PerkUtil.getTimeSec(5), 4));
        }
    }

    @Override
    public void spawnParticles()
    {
        if (!this.level().isClientSide)
        {
            return;
        }
        this.level().addParticle(ParticleTypes.SNOWFLAKE, this.getX(), this.getY(), this.getZ(), 0.0D, 0.0D, 0.0D);
    }
}
