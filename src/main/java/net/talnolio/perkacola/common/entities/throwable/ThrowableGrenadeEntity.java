/*
 * Base for timed thrown grenades. The full constructor turns on bouncing, sets gravity to 0.05,
 * shows the given item and stores timeLeftIn as the max life. tick runs the parent first, then
 * copies rotation into prevRotation and emits smoke on the client. onDeath is an empty hook that
 * subclasses fill in.
 */
package net.talnolio.perkacola.common.entities.throwable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrowableGrenadeEntity extends ThrowableItemEntity
{
    /**
     * Nothing in this class writes rotation; prevRotation only receives a copy of it each tick.
     */
    public float rotation;
    public float prevRotation;
    //has a timer and explodes when the timer has run out
    public ThrowableGrenadeEntity(EntityType<? extends ThrowableItemEntity> entityTypeIn, Level worldIn)
    {
        super(entityTypeIn, worldIn);
    }
  
    public ThrowableGrenadeEntity(EntityType<? extends ThrowableItemEntity> entityTypeIn, Level worldIn, LivingEntity entityIn, int timeLeftIn, Item grenadeItemIn)
    {
        super(entityTypeIn, worldIn, entityIn);
        this.setShouldBounce(true);
        this.setGravityVelocity(0.05f);
        this.setItem(new ItemStack(grenadeItemIn));
        this.setMaxLife(timeLeftIn);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder)
    {
    }
    @Override
    public void tick()
    {
        super.tick();
        this.prevRotation = this.rotation;
        particleTick();
    }
    public void particleTick()
    {
        if (level().isClientSide)
            level().addParticle(ParticleTypes.SMOKE, true, getX(), getY() + 0.25D, getZ(), 0.0D, 0.0D, 0.0D);
    }
    @Override
    public void onDeath() 
    {
    }
}
