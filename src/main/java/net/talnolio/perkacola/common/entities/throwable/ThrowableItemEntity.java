/*
 * Base for thrown item projectiles. Each carries a display item, a gravity value, a lifespan and a
 * bounce flag, and all four are sent in the spawn data in a fixed order. On each server tick it
 * checks its age; at the lifespan it calls the subclass's onDeath and removes itself. When it hits
 * a block it either bounces, scaling its motion per axis and possibly playing a landing sound, or
 * dies at once. When it hits an entity it reacts only if bouncing is on, dealing 1 damage if it is
 * moving fast enough.
 */
package net.talnolio.perkacola.common.entities.throwable;

import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.IEntityWithComplexSpawn;

public abstract class ThrowableItemEntity extends ThrowableProjectile implements IEntityWithComplexSpawn
{
    /**
     * Speed in blocks per tick; at or below it a hit plays no landing sound and deals no damage.
     */
    private static final double MIN_IMPACT_SPEED = 0.1D;
    private ItemStack item = ItemStack.EMPTY;
    private boolean shouldBounce;
    private float gravityVelocity = 0.03F;
    /**
     * Defaults to 200 ticks (getTimeSec(10)) unless setMaxLife changes it.
     */
    private int maxLife = PerkUtil.getTimeSec(10);

    public ThrowableItemEntity(EntityType<? extends ThrowableItemEntity> entityTypeIn, Level worldIn)
    {
        super(entityTypeIn, worldIn);
    }

    public ThrowableItemEntity(EntityType<? extends ThrowableItemEntity> entityTypeIn, Level worldIn, LivingEntity entityIn)
    {
        super(entityTypeIn, entityIn, worldIn);
    }

    public void setItem(ItemStack itemIn)
    {
        this.item = itemIn;
    }

    public ItemStack getItem()
    {
        return this.item;
    }

    protected void setShouldBounce(boolean shouldBounceIn)
    {
        this.shouldBounce = shouldBounceIn;
    }

    protected void setGravityVelocity(float gravityIn)
    {
        this.gravityVelocity = gravityIn;
    }

    @Override
    protected double getDefaultGravity()
    {
        // Subclasses change the fall rate through setGravityVelocity, and bounce also uses this
        // value as the upward speed below which a hop stops.
        return this.gravityVelocity;
    }

    public void setMaxLife(int maxLifeIn)
    {
        this.maxLife = maxLifeIn;
    }

    public int getMaxLife()
    {
        return this.maxLife;
    }

    @Override
    public void tick()
    {
        super.tick();
        // The isRemoved check stops onDeath from running a second time when a block hit inside
        // super.tick has already killed the entity.
        if (!this.level().isClientSide && !this.isRemoved() && this.tickCount >= this.maxLife)
        {
            this.onDeath();
            this.remove(Entity.RemovalReason.KILLED);
        }
    }

    /**
     * Runs once on the server when the entity's life is over, just before it is removed.
     */
    public abstract void onDeath();

    /**
     * The sound played when the entity bounces off a block; null for none.
     */
    public SoundEvent getLandSound()
    {
        return null;
    }

    @Override
    protected void onHit(HitResult resultIn)
    {
        if (resultIn.getType() == HitResult.Type.BLOCK)
        {
            BlockHitResult blockResult = (BlockHitResult)resultIn;
            if (this.shouldBounce)
            {
                SoundEvent landSound = this.getLandSound();
                // The sound plays only on the server; a null player in playSound lets every nearby
                // player hear it.
                if (!this.level().isClientSide && landSound != null && this.getDeltaMovement().length() > MIN_IMPACT_SPEED)
                {
                    this.level().playSound(null, resultIn.getLocation().x, resultIn.getLocation().y, resultIn.getLocation().z, landSound, SoundSource.AMBIENT, 1.0F, 1.0F);
                }
                this.bounce(blockResult.getDirection());
            }
            else if (!this.level().isClientSide)
            {
                this.onDeath();
                this.remove(Entity.RemovalReason.KILLED);
            }
        }
        else if (resultIn.getType() == HitResult.Type.ENTITY && this.shouldBounce)
        {
            EntityHitResult entityResult = (EntityHitResult)resultIn;
            if (!this.level().isClientSide && this.getDeltaMovement().length() > MIN_IMPACT_SPEED)
            {
                entityResult.getEntity().hurt(this.damageSources().thrown(this, this.getOwner()), 1.0F);
            }
            // Bounces off the axis it travels along most. Example: motion (0.5, -0.1, 0.1) gives
            // EAST, whose opposite WEST is on the X axis, so X is reversed at half speed.
            this.bounce(Direction.getNearest(this.getDeltaMovement().x, this.getDeltaMovement().y, this.getDeltaMovement().z).getOpposite());
            // After an entity bounce the horizontal speed is cut to a quarter, so the projectile
            // drops near the entity it hit.
            this.setDeltaMovement(this.getDeltaMovement().multiply(0.25D, 1.0D, 0.25D));
        }
    }

    private void bounce(Direction directionIn)
    {
        Vec3 motion = this.getDeltaMovement();
        // Only the axis of the face matters. Along X or Z, that component is reversed and halved
        // and the others keep three quarters. Along Y, vertical motion is reversed at a quarter.
        switch (directionIn.getAxis())
        {
            case X:
                this.setDeltaMovement(motion.multiply(-0.5D, 0.75D, 0.75D));
                break;
            case Y:
                motion = motion.multiply(0.75D, -0.25D, 0.75D);
                // Too slow to hop again: come to rest on the ground
                if (motion.y < this.getDefaultGravity())
                {
                    motion = motion.multiply(1.0D, 0.0D, 1.0D);
                }
                this.setDeltaMovement(motion);
                break;
            case Z:
                this.setDeltaMovement(motion.multiply(0.75D, 0.75D, -0.5D));
                break;
        }
    }

    @Override
    public void writeSpawnData(RegistryFriendlyByteBuf bufferIn)
    {
        // readSpawnData reads these back in the same order: flag, gravity, lifespan, item.
        // Changing one side without the other desyncs the client.
        bufferIn.writeBoolean(this.shouldBounce);
        bufferIn.writeFloat(this.gravityVelocity);
        bufferIn.writeInt(this.maxLife);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(bufferIn, this.item);
    }

    @Override
    public void readSpawnData(RegistryFriendlyByteBuf bufferIn)
    {
        this.shouldBounce = bufferIn.readBoolean();
        this.gravityVelocity = bufferIn.readFloat();
        this.maxLife = bufferIn.readInt();
        this.item = ItemStack.OPTIONAL_STREAM_CODEC.decode(bufferIn);
    }
}
