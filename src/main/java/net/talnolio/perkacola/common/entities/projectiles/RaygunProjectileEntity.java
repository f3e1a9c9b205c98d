/*
 * Raygun shot. A direct hit on a living entity deals DIRECT_DAMAGE, and any entity or block hit
 * also splashes SPLASH_DAMAGE onto living entities in a box around the impact and bursts particles
 * there. All damage is credited to the shot and its owner and is dealt on the server only.
 */
package net.talnolio.perkacola.common.entities.projectiles;

import net.talnolio.perkacola.common.core.registry.ModEntities;
import net.talnolio.perkacola.common.core.registry.ModParticles;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class RaygunProjectileEntity extends BaseProjectileEntity
{
    private static final float DIRECT_DAMAGE = 10.0F;
    private static final float SPLASH_DAMAGE = 4.0F;
    private static final double SPLASH_RADIUS = 2.5D;

    public RaygunProjectileEntity(EntityType<? extends RaygunProjectileEntity> typeIn, Level worldIn)
    {
        super(typeIn, worldIn);
    }

    public RaygunProjectileEntity(final Level worldIn, final LivingEntity livingIn, final double axIn, final double ayIn, final double azIn)
    {
        // Starts at the shooter's eye plus the given offset. The offset also becomes the initial
        // motion, but the constructor zeroes it after aiming, so the shot stays still until
        // something else moves it.
        super(ModEntities.RAYGUN_PROJECTILE_ENTITY.get(), worldIn, livingIn, livingIn.getX() + axIn, livingIn.getY() + livingIn.getEyeHeight() + ayIn, livingIn.getZ() + azIn, axIn, ayIn, azIn);
        this.setShooterSynced();
        this.setDeltaMovement(Vec3.ZERO);
    }

    @Override
    protected void onHitEntity(EntityHitResult resultIn)
    {
        Entity entity = resultIn.getEntity();
        if (!this.level().isClientSide && entity instanceof LivingEntity target)
        {
            target.hurt(this.damageSources().arrow(this, this.getOwner()), DIRECT_DAMAGE);
        }
        // Runs on both sides; splash itself returns unless the level is a ServerLevel.
        this.splash(resultIn.getLocation(), entity);
    }

    @Override
    protected void onHitBlock(BlockHitResult resultIn)
    {
        this.splash(resultIn.getLocation(), null);
    }

    private void splash(Vec3 posIn, Entity directHitIn)
    {
        if (!(this.level() instanceof ServerLevel serverLevel))
        {
            return;
        }
        Entity owner = this.getOwner();
        // A cube, not a sphere: 5 blocks on a side centred on the impact, so its corners reach
        // about 4.3 blocks away.
        AABB area = new AABB(posIn.x - SPLASH_RADIUS, posIn.y - SPLASH_RADIUS, posIn.z - SPLASH_RADIUS, posIn.x + SPLASH_RADIUS, posIn.y + SPLASH_RADIUS, posIn.z + SPLASH_RADIUS);
        // The direct target is excluded, so it takes 10 rather than 14, and the owner is never
        // splashed; with no owner, the second test passes for everyone.
        for (LivingEntity target : serverLevel.getEntitiesOfClass(LivingEntity.class, area, e -> e != directHitIn && e != owner))
        {
            target.hurt(this.damageSources().arrow(this, owner), SPLASH_DAMAGE);
        }
        serverLevel.sendParticles(ModParticles.RAYGUN_PARTICLES.get(), posIn.x, posIn.y, posIn.z, 12, 0.3D, 0.3D, 0.3D, 0.05D);
    }

    @Override
    public void spawnParticles()
    {
        if (!this.level().isClientSide)
        {
            return;
        }
        this.level().addParticle(ModParticles.RAYGUN_PARTICLES.get(), this.getX(), this.getY(), this.getZ(), 0.0D, 0.0D, 0.0D);
    }
}
