/*
 * A thrown grenade that, once past a start delay while not burning, spawns a decoy, points every
 * mob in a 16 by 10 box at that decoy and plays a song. If it catches fire, it plays a burning
 * sound once, and the song waits until the fire is out. On death it skips the farewell line while
 * burning and explodes with power 3.5, breaking no blocks.
 */
package net.talnolio.perkacola.common.entities.throwable;

import java.util.List;

import net.talnolio.perkacola.common.core.registry.ModEntities;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.entities.living.EntityDecoy;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class MonkeyBombThrowableEntity extends ThrowableGrenadeEntity
{
    /**
     * Each of these flags stops its sound from playing more than once.
     */
    private boolean playSong = false;
    private boolean playBurning = false;
    private SoundEvent landSound;
    public MonkeyBombThrowableEntity(EntityType<? extends ThrowableGrenadeEntity> entityTypeIn, Level worldIn) 
    {
        super(entityTypeIn, worldIn);
    }

    public MonkeyBombThrowableEntity(Level worldIn, LivingEntity entityIn, int timeLeftIn, Item grenadeItemIn)
    {
        super(ModEntities.MONKEYBOMB_THROWABLEENTITY.get(), worldIn, entityIn, timeLeftIn, grenadeItemIn);
    }
    @Override
    public void tick()
    {
        if(!playBurning && this.isOnFire())
        {
            playBurning = true;
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(), ModSounds.MONKEYBOMB_BURNING.get(), SoundSource.AMBIENT, 0.75f, 1.0f);
        }
        // While the grenade is on fire this stays blocked, even after the delay has passed.
        if(!playSong && !this.isOnFire() && this.tickCount > 5 + PerkUtil.getTimeSec(1))
        {
            playSong = true;
            getMobsAndAddEffect();
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(), PerkUtil.getMonkeyBombSong(), SoundSource.AMBIENT, 0.75f, 1.0f);
        }
        super.tick();
    }

    public void getMobsAndAddEffect()
    {
        int range = 16;
        int vRange = 10;
        // The decoy gets the grenade's remaining ticks. For example, a max life of 200 at
        // tickCount 30 passes 170.
        EntityDecoy decoy = new EntityDecoy(this.level(), this.getMaxLife() - this.tickCount, this.getOwner(), this.getX(), this.getY(), this.getZ());
        this.level().addFreshEntity(decoy);
        // Only mobs present at this moment are redirected; mobs that arrive later are not.
        List<Mob> mobs = this.level().getEntitiesOfClass(Mob.class, this.getBoundingBox().inflate(range, vRange, range));
        mobs.forEach(m -> 
        {
            m.setTarget(decoy);
        });
    }

    @Override
    public void onDeath()
    {
        if(!this.isOnFire() )
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(), PerkUtil.getMonkeyBombFarewell(), SoundSource.AMBIENT, 0.75f, 1.0f);
        this.level().explode(this.getOwner(), this.getX(), this.getY(), this.getZ(), 3.5f, Level.ExplosionInteraction.NONE);
    }

    @Override
    public SoundEvent getLandSound()
    {
        // The land sound is picked on first use and cached, so every bounce of one grenade plays
        // the same sound.
        if(landSound == null)
            landSound = PerkUtil.getMonkeyBombLand();
        return landSound;
    }
}
