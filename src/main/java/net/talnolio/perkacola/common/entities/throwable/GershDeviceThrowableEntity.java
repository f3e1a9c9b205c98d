/*
 * A thrown grenade that, once past a start delay, opens a "portal" and then, on the server, pulls
 * nearby mobs toward itself every tick. Any mob that comes within one block is killed. The mob
 * list is rebuilt every 10 ticks from a box around the device, so removals made between refreshes
 * last only until the next scan. The openPortal flag is written into the spawn data so clients get
 * it on spawn. On death the device plays a closing sound and makes a 3.5 power explosion that
 * breaks no blocks.
 */
package net.talnolio.perkacola.common.entities.throwable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.talnolio.perkacola.common.core.registry.ModEntities;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class GershDeviceThrowableEntity extends ThrowableGrenadeEntity
{
    /**
     * Goes from false to true once, after the delay in tick, and gates both the pull loop and the
     * portal sound.
     */
    private boolean openPortal = false;
    /**
     * Replaced whole by each scan in getEntitiesInRange.
     */
    private List<Mob> mobsInRange = new ArrayList<Mob>();
    public GershDeviceThrowableEntity(EntityType<? extends ThrowableGrenadeEntity> entityTypeIn, Level worldIn)
    {
        super(entityTypeIn, worldIn);
    }
  
    public GershDeviceThrowableEntity(Level worldIn, LivingEntity entityIn, int timeLeftIn,Item grenadeItemIn)
    {
        super(ModEntities.GERSH_DEVICE_THROWABLEENTITY.get(), worldIn, entityIn, timeLeftIn, grenadeItemIn);
    }

    @Override
    public void tick()
    {
        // The scan runs on ticks 0, 10, 20 and so on.
        if (!level().isClientSide && this.tickCount % 10 == 0)
        {
            getEntitiesInRange();
        }
        // Magnet in range, once the portal is open
        if(!this.level().isClientSide && this.openPortal)
        {
            Iterator<Mob> iterator = mobsInRange.iterator();
            while(iterator.hasNext())
            {
                Mob mob = iterator.next();
                if(mob != null && mob.isAlive())
                {
                    Vec3 pos = new Vec3(this.getX(), this.getY(), this.getZ());
                    float distance = (float) pos.distanceTo(mob.position());
                    if(distance > 1.0f)
                    {
                        // The pull fades linearly to zero at range 6. For example, at distance 3
                        // the strength is (1 − 3/6) × 0.15 = 0.075, applied to the 3-block offset,
                        // which gives a push of 0.225. Math.max keeps mobs past 6 blocks, such as
                        // those in the box corners or vertical reach, from being pushed away.
                        float pushStrength = Math.max(0.0f, 1.0f - (distance / getRange())) * 0.15f;
                        Vec3 diff = (pos.subtract(mob.position())).scale(pushStrength);
                        mob.push(diff.x, diff.y, diff.z);
                    }
                    else
                    {
                        mob.kill();
                        // Removing the mob through the iterator keeps the loop valid and stops a
                        // dead mob from being killed again before the next scan.
                        iterator.remove();
                        this.level().playSound(null, this.getX(), this.getY(), this.getZ(), ModSounds.GERSH_KILL.get() , SoundSource.AMBIENT, 0.15f, 0.25f);
                    }
                }
                else
                {
                    iterator.remove();
                }
            }
        }
        // Fires once, on the first tick past 5 plus the ticks returned by getTimeSec(1).
        if(!openPortal && this.tickCount > 5 + PerkUtil.getTimeSec(1))
        {
            openPortal = true;
            CreatePortal();
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(), ModSounds.GERSH_BLACKHOLE.get() , SoundSource.AMBIENT, 0.75f, 1.0f);
        }
        // The parent tick runs after the pull logic, so movement and lifetime handling come last.
        super.tick();
    }

    public void CreatePortal()
    {

    }

    @Override
    public void onDeath()
    {
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(), ModSounds.GERSH_CLOSE.get() , SoundSource.AMBIENT, 0.75f, 1.0f);
        this.level().explode(this.getOwner(), this.getX(), this.getY(), this.getZ(), 3.5f, Level.ExplosionInteraction.NONE);
    }

    private void getEntitiesInRange()
    {        
        // The box grows by 6 on x and z and by 8 on y on each side of the device's own bounding
        // box.
        mobsInRange = this.level().getEntitiesOfClass(Mob.class, this.getBoundingBox().inflate(this.getRange(), this.getVerticalRange(), this.getRange()));
    }

    private int getRange()
    {
        return 6;
    }

    private int getVerticalRange()
    {
        return 8;
    }

    @Override
    public SoundEvent getLandSound()
    {
        return ModSounds.GERSH_BOUNCE.get();
    }
    
    public boolean portalOpened()
    {
        return this.openPortal;
    }
    @Override
    public void writeSpawnData(RegistryFriendlyByteBuf bufferIn) 
    {
        super.writeSpawnData(bufferIn);
        // Written after the parent data, so readSpawnData must read it back in the same position.
        bufferIn.writeBoolean(this.openPortal);
    }

    @Override
    public void readSpawnData(RegistryFriendlyByteBuf bufferIn) 
    {
        super.readSpawnData(bufferIn);
        this.openPortal = bufferIn.readBoolean();
    }
}
