/*
 * Defines an effect type with no attribute changes or tick behaviour; the constructor only
 * forwards category and colour.
 */
package net.talnolio.perkacola.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class BerserkerEffect extends MobEffect
{
    public BerserkerEffect(MobEffectCategory categoryIn, int colorIn)
    {
        super(categoryIn, colorIn);
    }
}
