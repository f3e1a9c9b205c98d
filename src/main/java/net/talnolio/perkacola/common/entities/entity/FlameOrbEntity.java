/*
 * A short-lived burning orb. It falls with gravity and slides and bounces on the ground, and on
 * the server it ignites nearby non-player living entities every few ticks while a synced life
 * counter runs down to removal. Clients read the same counter to thin out flame particles as the
 * orb ages.
 */
package net.talnolio.perkacola.common.entities.entity;

import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlameOrbEntity extends Entity
{
    /**
     * Synced so clients can scale particles by remaining life; only the server decrements it.
     */
    private static final EntityDataAccessor<Integer> DATA_LIFE = SynchedEntityData.defineId(FlameOrbEntity.class, EntityDataSerializers.INT);
    private static final int MAX_LIFE = PerkUtil.getTimeSec(4);
    private static final int BURN_INTERVAL = 5;
    private static final double BURN_RANGE = 1.5D;
    private static final int BURN_SECONDS = 5;

    public FlameOrbEntity(EntityType<FlameOrbEntity> entityTypeIn, Level worldIn)
    {
        // The starting velocity set below is random for each orb: each horizontal part lies in
        // [-0.25, 0.25) and the upward part in [0.3, 0.5).
        super(entityTypeIn, worldIn);
        // Orbs burst out of the body in all directions
        this.setDeltaMovement((this.random.nextDouble() - 0.5D) * 0.5D, 0.3D + this.random.nextDouble() * 0.2D, (this.random.nextDouble() - 0.5D) * 0.5D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builderIn)
    {
        builderIn.define(DATA_LIFE, MAX_LIFE);
    }

    @Override
    protected double getDefaultGravity()
    {
        return 0.04D;
    }

    @Override
    public void tick()
    {
        super.tick();
        this.applyGravity();
        this.move(MoverType.SELF, this.getDeltaMovement());
        // Air drag takes 2% per tick; on the ground, horizontal motion also keeps only 70%, and
        // vertical motion is reversed and halved.
        Vec3 motion = this.getDeltaMovement().scale(0.98D);
        if (this.onGround())
        {
            motion = motion.multiply(0.7D, -0.5D, 0.7D);
        }
        this.setDeltaMovement(motion);

        int life = this.entityData.get(DATA_LIFE);
        if (this.level().isClientSide)
        {
            // The flame dies down as the orb burns out
            if (this.random.nextInt(MAX_LIFE) < life)
            {
                this.level().addParticle(ParticleTypes.FLAME, this.getX(), this.getY() + 0.25D, this.getZ(), 0.0D, 0.02D, 0.0D);
            }
            return;
        }
        // tickCount, not life, times the burn: every 5th tick, each non-player entity in the box
        // grown by 1.5 is set burning for 5 seconds.
        if (this.tickCount % BURN_INTERVAL == 0)
        {
            for (LivingEntity target : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(BURN_RANGE), e -> !(e instanceof Player)))
            {
                target.igniteForSeconds(BURN_SECONDS);
            }
        }
        // Life counts from MAX_LIFE down to 1, so the orb lasts MAX_LIFE server ticks; a saved
        // Life of 0, which getInt also yields for a missing key, removes it on its first tick.
        if (life <= 1)
        {
            this.remove(Entity.RemovalReason.DISCARDED);
            return;
        }
        this.entityData.set(DATA_LIFE, life - 1);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compoundIn)
    {
        this.entityData.set(DATA_LIFE, compoundIn.getInt("Life"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compoundIn)
    {
        compoundIn.putInt("Life", this.entityData.get(DATA_LIFE));
    }
}
