/*
 * A mob effect that, on every tick it is active, clears the attack target of each mob within 32
 * blocks of the bearer whose target is the bearer.
 */
package net.talnolio.perkacola.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class InPlainSightEffect extends MobEffect
{
    private static final double RANGE = 32.0D;

    public InPlainSightEffect(MobEffectCategory categoryIn, int colorIn)
    {
        super(categoryIn, colorIn);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int durationIn, int amplifierIn)
    {
        return true;
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntityIn, int amplifierIn)
    {
        // Mobs lose track of the bearer
        for (Mob mob : livingEntityIn.level().getEntitiesOfClass(Mob.class, livingEntityIn.getBoundingBox().inflate(RANGE), m -> m.getTarget() == livingEntityIn))
        {
            // Mobs whose target is some other entity fail the filter and keep their target.
            mob.setTarget(null);
        }
        return true;
    }
}
