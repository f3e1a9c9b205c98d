/*
 * Base model that drives its parts from vanilla AnimationDefinitions without an entity's animation
 * helpers. A subclass calls animate with an AnimationState it owns. animate advances that state's
 * clock and, once the state is started, applyAnimation samples each bone's keyframe channels at
 * the elapsed time and writes the pose onto the matching ModelPart under the root.
 */
package net.talnolio.perkacola.client.model;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AnimationState;

import org.joml.Vector3f;

public abstract class AbstractAnimatableModel extends Model
{
    /**
     * One scratch vector is shared by every instance: each channel writes it and its target reads
     * it at once, so animation calls must stay on one thread.
     */
    private static final Vector3f ANIMATION_VECTOR_CACHE = new Vector3f();
    private final ModelPart root;

    public AbstractAnimatableModel(Function<ResourceLocation, RenderType> renderTypeIn, ModelPart rootIn)
    {
        super(renderTypeIn);
        this.root = rootIn;
    }

    public ModelPart getRoot()
    {
        return this.root;
    }

    protected void animate(AnimationState animationStateIn, AnimationDefinition animationDefinitionIn, float ageInTicksIn)
    {
        // Speed 1.0 keeps animation time in step with game time, and the state holds that time in
        // whole milliseconds.
        animationStateIn.updateTime(ageInTicksIn, 1.0F);
        animationStateIn.ifStarted(state -> this.applyAnimation(animationDefinitionIn, state.getAccumulatedTime()));
    }

    private void applyAnimation(AnimationDefinition animationDefinitionIn, long accumulatedTimeIn)
    {
        float elapsedSeconds = (float)accumulatedTimeIn / 1000.0F;
        if (animationDefinitionIn.looping())
        {
            // A looping animation wraps into one cycle; otherwise time grows past the length and
            // the search below holds the last keyframe.
            elapsedSeconds %= animationDefinitionIn.lengthInSeconds();
        }
        for (Map.Entry<String, List<AnimationChannel>> entry : animationDefinitionIn.boneAnimations().entrySet())
        {
            ModelPart part = this.findPart(entry.getKey());
            if (part == null)
            {
                continue;
            }
            for (AnimationChannel channel : entry.getValue())
            {
                // Keyframes either side of the elapsed time, blended between
                Keyframe[] keyframes = channel.keyframes();
                int current = 0;
                // Stops at the last keyframe whose successor is not before the elapsed time. For
                // example, keyframes at 0, 0.5 and 1.0 with 0.75 s elapsed give current 1 and next
                // 2, so progress is (0.75-0.5)/(1.0-0.5) = 0.5 and open's lid sits at -90 degrees.
                while (current < keyframes.length - 1 && keyframes[current + 1].timestamp() < elapsedSeconds)
                {
                    current++;
                }
                // Past the end, current is the last index, next equals it and progress stays 0, so
                // the final pose holds; a channel with one keyframe behaves the same way.
                int next = Math.min(keyframes.length - 1, current + 1);
                float progress = 0.0F;
                if (next != current)
                {
                    progress = Mth.clamp((elapsedSeconds - keyframes[current].timestamp()) / (keyframes[next].timestamp() - keyframes[current].timestamp()), 0.0F, 1.0F);
                }
                keyframes[next].interpolation().apply(ANIMATION_VECTOR_CACHE, progress, keyframes, current, next, 1.0F);
                channel.target().apply(part, ANIMATION_VECTOR_CACHE);
            }
        }
    }

    private ModelPart findPart(String nameIn)
    {
        if (this.root.hasChild(nameIn))
        {
            return this.root.getChild(nameIn);
        }
        // Falls back to the first part anywhere in the tree that has a child of that name; null
        // means the bone is absent, and applyAnimation skips it.
        return this.root.getAllParts().filter(part -> part.hasChild(nameIn)).findFirst().map(part -> part.getChild(nameIn)).orElse(null);
    }
}
