// Stand-in for Minecraft's AnimationDefinition (not the real game): keyframe channels per bone, with length and looping.
package net.minecraft.client.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public record AnimationDefinition(float lengthInSeconds, boolean looping, Map<String, List<AnimationChannel>> boneAnimations) {
    public static class Builder {
        private final float length;
        private final Map<String, List<AnimationChannel>> animationByBone = new HashMap<>();

        private Builder(float lengthInSeconds) {
            this.length = lengthInSeconds;
        }

        public static Builder withLength(float lengthInSeconds) {
            return new Builder(lengthInSeconds);
        }

        public Builder addAnimation(String bone, AnimationChannel animationChannel) {
            animationByBone.computeIfAbsent(bone, key -> new ArrayList<>()).add(animationChannel);
            return this;
        }

        public AnimationDefinition build() {
            // The built definition always has looping false in this stub; the real builder has a
            // looping() call that makes it true.
            return new AnimationDefinition(length, false, animationByBone);
        }
    }
}
