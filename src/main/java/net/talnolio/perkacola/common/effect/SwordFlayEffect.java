/*
 * Raises attack damage through one attribute modifier and adds no tick behaviour.
 */
package net.talnolio.perkacola.common.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SwordFlayEffect extends MobEffect
{
    public SwordFlayEffect(MobEffectCategory categoryIn, int colorIn)
    {
        // At amplifier 1 the library doubles the 4.0 to 8.0, so the total becomes nine times the
        // base.
        super(categoryIn, colorIn);
        // Melee damage times five
        this.addAttributeModifier(Attributes.ATTACK_DAMAGE, ResourceLocation.fromNamespaceAndPath("perkacola", "effect.swordflay"), 4.0D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }
}
