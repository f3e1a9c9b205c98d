/*
 * Pins an entity in place. Attribute modifiers zero its movement speed and jump strength, and a
 * hook that runs on every tick strips horizontal and upward motion while leaving falling intact.
 */
package net.talnolio.perkacola.common.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class FreezeEffect extends MobEffect
{
    public FreezeEffect(MobEffectCategory categoryIn, int colorIn)
    {
        super(categoryIn, colorIn);
        // ADD_MULTIPLIED_TOTAL with -1.0 multiplies the final value by 1 + (-1) = 0 at amplifier
        // 0; both modifiers share one id but sit on different attributes.
        this.addAttributeModifier(Attributes.MOVEMENT_SPEED, ResourceLocation.fromNamespaceAndPath("perkacola", "effect.freeze"), -1.0D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        this.addAttributeModifier(Attributes.JUMP_STRENGTH, ResourceLocation.fromNamespaceAndPath("perkacola", "effect.freeze"), -1.0D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int durationIn, int amplifierIn)
    {
        return true;
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntityIn, int amplifierIn)
    {
        // Frozen in place: no sideways motion, only falling
        Vec3 motion = livingEntityIn.getDeltaMovement();
        // Math.min keeps only downward y: motion (0.3, 0.42, -0.1) becomes (0, 0, 0), while (0.2,
        // -0.5, 0) becomes (0, -0.5, 0).
        livingEntityIn.setDeltaMovement(0.0D, Math.min(motion.y, 0.0D), 0.0D);
        return true;
    }
}
