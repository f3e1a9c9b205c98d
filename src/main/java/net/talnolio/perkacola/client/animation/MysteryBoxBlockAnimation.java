/*
 * Defines two one-second keyframe animations for the mystery box's "lid" bone, both rotating it
 * about X: open swings from 0 to -80 degrees by 0.5 s and on to -100 by 1 s, and close runs from
 * -100 back to 0. Close starts at the angle where open ends, so playing one after the other leaves
 * no jump.
 */
package net.talnolio.perkacola.client.animation;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

public class MysteryBoxBlockAnimation
{
    // The lid swings up on its back edge
    public static final AnimationDefinition open = AnimationDefinition.Builder.withLength(1.0F)
            .addAnimation("lid", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, KeyframeAnimations.degreeVec(-80.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.0F, KeyframeAnimations.degreeVec(-100.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * Like open, most of the swing happens in the first half: by 0.5 s the lid has covered 80 of
     * its 100 degrees, from -100 to -20.
     */
    public static final AnimationDefinition close = AnimationDefinition.Builder.withLength(1.0F)
            .addAnimation("lid", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(-100.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, KeyframeAnimations.degreeVec(-20.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();
}
