/*
 * Hurts its own bearer with magic damage once per SHOCK_INTERVAL of remaining duration, scaled by
 * the amplifier.
 */
package net.talnolio.perkacola.common.effect;

import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class ShockedEffect extends MobEffect
{
    private static final int SHOCK_INTERVAL = PerkUtil.getTimeSec(1);
    private static final float DAMAGE_PER_LEVEL = 1.5F;

    public ShockedEffect(MobEffectCategory categoryIn, int colorIn)
    {
        super(categoryIn, colorIn);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int durationIn, int amplifierIn)
    {
        return durationIn % SHOCK_INTERVAL == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntityIn, int amplifierIn)
    {
        // Amplifier 0 deals 1.5 per pulse and amplifier 1 deals 1.5 × 2 = 3.0; the damage lands on
        // the bearer itself, unlike the area effects.
        livingEntityIn.hurt(livingEntityIn.damageSources().magic(), DAMAGE_PER_LEVEL * (amplifierIn + 1));
        return true;
    }
}
