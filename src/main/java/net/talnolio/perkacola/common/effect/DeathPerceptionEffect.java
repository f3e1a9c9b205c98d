/*
 * Marks hostile mobs near the bearer with Glowing. Every GLOW_INTERVAL ticks of remaining duration
 * it gathers nearby living entities through PerkUtil and gives each Enemy a glow with no
 * particles. The glow lasts twice the interval, so while the effect runs each marked mob is
 * refreshed before its glow ends.
 */
package net.talnolio.perkacola.common.effect;

import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;

public class DeathPerceptionEffect extends MobEffect
{
    private static final int RANGE = 16;
    private static final int HEIGHT = 8;
    /**
     * Ten ticks between scans, which also sets the glow length to 20 ticks.
     */
    private static final int GLOW_INTERVAL = 10;

    public DeathPerceptionEffect(MobEffectCategory categoryIn, int colorIn)
    {
        super(categoryIn, colorIn);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int durationIn, int amplifierIn)
    {
        // durationIn is the remaining duration, so with 200 ticks left the scan runs at 200, 190,
        // 180 and so on.
        return durationIn % GLOW_INTERVAL == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntityIn, int amplifierIn)
    {
        for (LivingEntity target : PerkUtil.getNearbyLivingEntities(RANGE, HEIGHT, livingEntityIn))
        {
            if (target != livingEntityIn && target instanceof Enemy)
            {
                target.addEffect(new MobEffectInstance(MobEffects.GLOWING, GLOW_INTERVAL * 2, 0, false, false));
            }
        }
        return true;
    }
}
