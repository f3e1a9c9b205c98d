/*
 * Runs an infection that ends in a test. A hit counter and a milk flag live in the entity's
 * persistent data; they are reset when the effect starts and read once on its last tick. With
 * enough recorded hits the bearer gains Strength and Speed, otherwise it takes magic damage for
 * each missing hit, and a set milk flag cancels both outcomes.
 */
package net.talnolio.perkacola.common.effect;

import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class FrenzyVirusEffect extends MobEffect
{
    private static final String TAG_HITS = "frenzy_hits";
    /**
     * Read here but never written in this class; a missing key reads as false and gives the weaker
     * buff.
     */
    private static final String TAG_PRO = "perkacola_frenzy_pro";
    private static final String TAG_CLEARED_BY_MILK = "frenzy_cleared_by_milk";
    private static final int HITS_TO_OVERCOME = 10;
    private static final float DAMAGE_PER_MISSING_HIT = 1.0F;

    public FrenzyVirusEffect(MobEffectCategory categoryIn, int colorIn)
    {
        super(categoryIn, colorIn);
    }

    @Override
    public void onEffectStarted(LivingEntity livingEntityIn, int amplifierIn)
    {
        // A fresh infection: count hits from zero
        CompoundTag data = livingEntityIn.getPersistentData();
        data.putInt(TAG_HITS, 0);
        data.putBoolean(TAG_CLEARED_BY_MILK, false);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int durationIn, int amplifierIn)
    {
        // Only the last tick: the virus runs its course
        return durationIn == 1;
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntityIn, int amplifierIn)
    {
        CompoundTag data = livingEntityIn.getPersistentData();
        int hits = data.getInt(TAG_HITS);
        boolean pro = data.getBoolean(TAG_PRO);
        boolean clearedByMilk = data.getBoolean(TAG_CLEARED_BY_MILK);
        // Both keys are cleared before any outcome, so neither the counter nor the flag carries
        // into the next infection, whichever branch runs.
        data.putInt(TAG_HITS, 0);
        data.putBoolean(TAG_CLEARED_BY_MILK, false);
        if (clearedByMilk)
        {
            return true;
        }
        if (hits >= HITS_TO_OVERCOME)
        {
            // Fought it off: a frenzy buff, stronger with the pro perk
            int buffLevel = pro ? 1 : 0;
            // buffLevel is the amplifier, so the pro case gives level II effects for the longer
            // time.
            int buffTime = pro ? PerkUtil.getTimeSec(45) : PerkUtil.getTimeSec(30);
            livingEntityIn.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, buffTime, buffLevel));
            livingEntityIn.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, buffTime, buffLevel));
        }
        else
        {
            // Damage scales with the shortfall: 4 recorded hits give 1.0 × (10 - 4) = 6 damage,
            // and 0 hits give 10.
            livingEntityIn.hurt(livingEntityIn.damageSources().magic(), DAMAGE_PER_MISSING_HIT * (HITS_TO_OVERCOME - hits));
        }
        return true;
    }
}
