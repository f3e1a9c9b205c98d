/*
 * A projectile that shocks a chain of living targets or makes a small blast on a block. onHit
 * sends entity hits to onHitEntity and block hits to onHitBlock, then removes the projectile
 * whatever the hit type, so each projectile acts on at most one hit. On an entity hit, the struck
 * mob plus the targets returned by PerkUtil.getWunderwaffeTargets each get the SHOCKED effect and
 * a bounce sound. Gravity and motion decay are plain fields filled by the setters and handed back
 * through the getDefaultGravity and getMotionDecayFactor overrides. On the client it sprays puff
 * particles forward during its first three ticks.
 */
package net.talnolio.perkacola.common.entities.projectiles;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.talnolio.perkacola.common.core.registry.ModEffects;
import net.talnolio.perkacola.common.core.registry.ModEntities;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class WunderwaffeProjectileEntity extends BaseProjectileEntity 
{
    /**
     * Stays 0 until setGravity is called, and is returned as-is from getDefaultGravity.
     */
    private float gravity;
    /**
     * Stays 0 until setMovementDecay is called, and is returned as-is from getMotionDecayFactor.
     */
    private float movementDecay;
    /**
     * Starts with the directly hit mob, then is replaced by the list that getWunderwaffeTargets
     * returns; every entry in that returned list is shocked.
     */
    List<LivingEntity> wunderHit = new ArrayList<LivingEntity>();
    List<BlockPos> hitPos = new ArrayList<BlockPos>();
    public WunderwaffeProjectileEntity(EntityType<? extends WunderwaffeProjectileEntity> typeIn, Level worldIn) {
        super(typeIn, worldIn);
    }

    public WunderwaffeProjectileEntity(final EntityType<? extends WunderwaffeProjectileEntity> type, final Level worldIn, final LivingEntity shooterIn, final double xIn, final double yIn, final double zIn, final double axIn, final double ayIn, final double azIn) {
        super(type, worldIn, shooterIn, xIn, yIn, zIn, axIn, ayIn, azIn);
    }

    public WunderwaffeProjectileEntity(final Level worldIn, final double xIn, final double yIn, final double zIn, final double axIn, final double ayIn, final double azIn) {
        this(ModEntities.WUNDERWAFFE_PROJECTILE_ENTITY.get(), worldIn, null, xIn, yIn, zIn, axIn, ayIn, azIn);
    }

    public WunderwaffeProjectileEntity(final Level worldIn, final LivingEntity livingIn, final double axIn, final double ayIn, final double azIn) {
        this(ModEntities.WUNDERWAFFE_PROJECTILE_ENTITY.get(), worldIn, livingIn, axIn, ayIn, azIn);
    }

    /**
     * livingIn must be non-null, because its position and eye height are read to place the spawn
     * point. For example, a shooter at y 64 with eye height 1.62 and ayIn 0.5 spawns the
     * projectile at y 66.12. The offsets are also passed on as the acceleration arguments.
     */
    public WunderwaffeProjectileEntity(final EntityType<? extends WunderwaffeProjectileEntity> type, final Level worldIn, final LivingEntity livingIn, final double axIn, final double ayIn, final double azIn)
    {
        this(type, worldIn, livingIn, livingIn.getX() + axIn, livingIn.getY() + livingIn.getEyeHeight() + ayIn, livingIn.getZ() + azIn, axIn, ayIn, azIn);
        this.setShooterSynced();
        // Clears any starting velocity, so only the acceleration values given to the base
        // constructor move the projectile at first.
        this.setDeltaMovement(Vec3.ZERO);
    }
    
    public List<BlockPos> getHitPositions()
    {
        return hitPos;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance)
    {
        // The render limit scales with box size. For example, a size of 0.25 gives 0.25 × 4 × 64 =
        // 64 blocks, so it renders while the squared distance is below 4096.
        double maxDistance = this.getBoundingBox().getSize() * 4.0D;
        maxDistance *= 64.0D;
        return distance < maxDistance * maxDistance;
    }

    @Override
    public void onHit(final HitResult resultIn) 
    {
        HitResult.Type type = resultIn.getType();
        if (type == HitResult.Type.ENTITY) 
        {
            this.onHitEntity((EntityHitResult)resultIn);
        } 
        else if (type == HitResult.Type.BLOCK) 
        {
            onHitBlock((BlockHitResult)resultIn);
        }     
        // Removal also runs for a MISS result, so reaching onHit always ends the projectile.
        this.remove(Entity.RemovalReason.KILLED);
    }

    @Override
    protected void onHitEntity(EntityHitResult resultIn)
    {
        Entity entity = resultIn.getEntity();
        this.level().playSound(null, entity.getX(), entity.getY(), entity.getZ(), getHitSound() , SoundSource.PLAYERS, 1.0f, 1.0f);
        if (entity instanceof LivingEntity)
        {
            LivingEntity target = (LivingEntity) entity;
            wunderHit.add(target);
            // The search starts at depth 0 with the list already holding the hit mob. The old list
            // is dropped in favour of the returned one.
            wunderHit = PerkUtil.getWunderwaffeTargets(getOwner(), wunderHit, target, 0);
            for(LivingEntity wunderTarget : wunderHit)
            {
                // Amplifier 4, which is effect level 5, lasting for the tick count that
                // getTimeSec(3) returns.
                wunderTarget.addEffect(new MobEffectInstance(ModEffects.SHOCKED, PerkUtil.getTimeSec(3), 4));
                this.level().playSound(null, wunderTarget.getX(), wunderTarget.getY(), wunderTarget.getZ(), getHitSound() , SoundSource.PLAYERS, 0.75f, 1.0f);
            }
        }
    }

    protected void onHitBlock(BlockHitResult resultIn)
    {
        // A power 0.5 explosion at the block's integer corner. ExplosionInteraction.NONE leaves
        // blocks intact.
        this.level().explode(this.getOwner(), resultIn.getBlockPos().getX(), resultIn.getBlockPos().getY(), resultIn.getBlockPos().getZ(), 0.5f, Level.ExplosionInteraction.NONE);
    }

    @Override
    public void spawnParticles()
    {
        // Only clients spawn these particles, and only while tickCount is 0, 1 or 2.
        if (!this.level().isClientSide || this.tickCount > 2)
        {
            return;
        }
        Vec3 rotation = this.getLookAngle().normalize();
        // The particles start 1.6 blocks ahead along the look direction.
        Vec3 pos = this.position().add(rotation.scale(1.6D));
        double x = pos.x;
        double y = pos.y;
        double z = pos.z;

        // One speed is drawn per call, in the range [0.45, 0.85), and shared by all five
        // particles.
        double speed = this.random.nextDouble() * 0.4D + 0.45D;
        for (int i = 0; i < 5; i++)
        {
            double offset = 0.25D;
            // Each position jitter falls in [-0.25, 0.25).
            double ox = Math.random() * offset * 2.0D - offset;
            double oy = Math.random() * offset * 2.0D - offset;
            double oz = Math.random() * offset * 2.0D - offset;

            double angle = 0.8D;
            Vec3 randomVec = new Vec3(Math.random() * angle * 2.0D - angle, Math.random() * angle * 2.0D - angle, Math.random() * angle * 2.0D - angle).normalize();
            // The look vector is weighted 3 to 1 against a random unit vector, so the particles
            // fan out in a forward cone instead of scattering in every direction.
            Vec3 result = rotation.scale(3.0D).add(randomVec).normalize().scale(speed);
            this.level().addParticle(ParticleTypes.POOF, x + ox, y + oy, z + oz, result.x, result.y, result.z);
        }
    }

    @Override
    public void addAdditionalSaveData(final CompoundTag nbtIn) {
        super.addAdditionalSaveData(nbtIn);
        nbtIn.putByte("inGround", (byte)(this.inGround ? 1 : 0));
    }

    @Override
    public void readAdditionalSaveData(final CompoundTag nbtIn) {
        super.readAdditionalSaveData(nbtIn);
    }

    public float getPickRadius() {
        return 1.0F;
    }

    public boolean isPickable() {
        return false;
    }

    /**
     * Refuses every damage source, so the projectile cannot be shot down or hurt.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public void setGravity(float gravity) {
        this.gravity = gravity;
    }

    @Override
    protected double getDefaultGravity() {
        return this.gravity;
    }

    public void setMovementDecay(float movementDecay) {
        this.movementDecay = movementDecay;
    }

    @Override
    protected float getMotionDecayFactor() {
        return this.movementDecay;
    }

    private SoundEvent getHitSound()
    {
        // A fresh Random on each call picks one of the two bounce sounds with equal chance.
        Random rand = new Random();
        int chance = rand.nextInt(2);
        if(chance > 0)
            return ModSounds.WUNDERWAFFE_BOUNCE_01.get();
        return ModSounds.WUNDERWAFFE_BOUNCE_02.get();
    }
}
