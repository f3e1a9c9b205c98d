/*
 * Declares a bare effect type: the constructor passes category and colour to MobEffect and adds
 * nothing else.
 */
package net.talnolio.perkacola.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class DangerClosestEffect extends MobEffect
{
    public DangerClosestEffect(MobEffectCategory categoryIn, int colorIn)
    {
        super(categoryIn, colorIn);
    }
}
