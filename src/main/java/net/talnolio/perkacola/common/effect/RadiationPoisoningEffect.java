/*
 * Turns the bearer into a damage source. On each PULSE_INTERVAL of remaining duration, every
 * nearby living entity that PerkUtil returns, except the bearer, takes indirect magic damage
 * credited to the bearer.
 */
package net.talnolio.perkacola.common.effect;

import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class RadiationPoisoningEffect extends MobEffect
{
    private static final int RANGE = 5;
    private static final int HEIGHT = 3;
    private static final int PULSE_INTERVAL = PerkUtil.getTimeSec(1);
    private static final float DAMAGE_PER_LEVEL = 2.0F;

    public RadiationPoisoningEffect(MobEffectCategory categoryIn, int colorIn)
    {
        super(categoryIn, colorIn);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int durationIn, int amplifierIn)
    {
        return durationIn % PULSE_INTERVAL == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntityIn, int amplifierIn)
    {
        // The bearer radiates: everyone near it is hurt, the bearer is not
        for (LivingEntity target : PerkUtil.getNearbyLivingEntities(RANGE, HEIGHT, livingEntityIn))
        {
            if (target != livingEntityIn)
            {
                // Damage grows with the amplifier: amplifier 0 deals 2.0 and amplifier 2 deals 2.0
                // × 3 = 6.0; the bearer is both the direct and the causing entity of the source.
                target.hurt(livingEntityIn.damageSources().indirectMagic(livingEntityIn, livingEntityIn), DAMAGE_PER_LEVEL * (amplifierIn + 1));
            }
        }
        return true;
    }
}
