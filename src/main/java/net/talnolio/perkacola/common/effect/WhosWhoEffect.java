/*
 * A mob effect with no behaviour of its own; it only passes its category and colour to MobEffect.
 */
package net.talnolio.perkacola.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class WhosWhoEffect extends MobEffect
{
    public WhosWhoEffect(MobEffectCategory categoryIn, int colorIn)
    {
        super(categoryIn, colorIn);
    }
}
