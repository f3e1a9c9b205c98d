/*
 * Slows the bearer through a single movement-speed modifier and has no tick behaviour.
 */
package net.talnolio.perkacola.common.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FrostbiteEffect extends MobEffect
{
    public FrostbiteEffect(MobEffectCategory categoryIn, int colorIn)
    {
        super(categoryIn, colorIn);
        // MobEffect scales the amount by amplifier + 1, so amplifier 0 removes 10% of speed and
        // amplifier 4 removes 50%.
        this.addAttributeModifier(Attributes.MOVEMENT_SPEED, ResourceLocation.fromNamespaceAndPath("perkacola", "effect.frostbite"), -0.1D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }
}
