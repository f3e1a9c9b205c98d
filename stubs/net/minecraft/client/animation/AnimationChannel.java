// Stand-in for Minecraft's AnimationChannel (not the real game): keyframes for one target of a part (rotation).
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

/**
 * LINEAR writes the scaled blend of the two keyframe targets into the passed vector; ROTATION
 * hands it to offsetRotation.
 */
public record AnimationChannel(Target target, Keyframe... keyframes) {
    public interface Interpolation {
        Vector3f apply(Vector3f vector, float alpha, Keyframe[] keyframes, int currentFrame, int targetFrame, float scale);
    }

    public static class Interpolations {
        public static final Interpolation LINEAR = (vector, alpha, keyframes, currentFrame, targetFrame, scale) -> {
            Vector3f from = keyframes[currentFrame].target();
            Vector3f to = keyframes[targetFrame].target();
            return from.lerp(to, alpha, vector).mul(scale);
        };
    }

    public interface Target {
        void apply(ModelPart part, Vector3f vector);
    }

    public static class Targets {
        public static final Target ROTATION = ModelPart::offsetRotation;
    }
}
