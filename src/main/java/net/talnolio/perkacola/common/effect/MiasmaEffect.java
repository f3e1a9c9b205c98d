/*
 * Gives the bearer a poison aura. At each AURA_INTERVAL of remaining duration it collects nearby
 * living entities through PerkUtil and poisons every one except the bearer.
 */
package net.talnolio.perkacola.common.effect;

import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class MiasmaEffect extends MobEffect
{
    private static final int RANGE = 4;
    private static final int HEIGHT = 2;
    /**
     * The interval comes from PerkUtil.getTimeSec, and shouldApplyEffectTickThisTick fires when
     * the remaining duration is an exact multiple of it.
     */
    private static final int AURA_INTERVAL = PerkUtil.getTimeSec(1);

    public MiasmaEffect(MobEffectCategory categoryIn, int colorIn)
    {
        super(categoryIn, colorIn);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int durationIn, int amplifierIn)
    {
        return durationIn % AURA_INTERVAL == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntityIn, int amplifierIn)
    {
        // The bearer poisons those around it, never itself
        for (LivingEntity target : PerkUtil.getNearbyLivingEntities(RANGE, HEIGHT, livingEntityIn))
        {
            if (target != livingEntityIn)
            {
                // The poison copies the bearer's amplifier, so a level II aura inflicts Poison II.
                target.addEffect(new MobEffectInstance(MobEffects.POISON, PerkUtil.getTimeSec(3), amplifierIn));
            }
        }
        return true;
    }
}
