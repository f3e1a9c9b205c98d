// Stand-in for Minecraft's MobEffectInstance (not the real game): an effect with duration and amplifier, ticked on its bearer.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect) {
        this(effect, 0, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean showIcon() {
        return showIcon;
    }

    public boolean isInfiniteDuration() {
        return duration == INFINITE_DURATION;
    }

    public boolean is(Holder<MobEffect> other) {
        return effect.value() == other.value();
    }

    /** Merges a newly added instance of the same effect the way the game does; true when something changed. */
    public boolean update(MobEffectInstance other) {
        // Unlike the game, which keeps a weaker or shorter instance as a hidden effect that takes
        // over when this one runs out, this stub drops it, and ambient follows the new instance
        // only when amplifier or duration changed.
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && isShorterDurationThan(other)) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient && changed) {
            ambient = other.ambient;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private boolean isShorterDurationThan(MobEffectInstance other) {
        return !isInfiniteDuration() && (duration < other.duration || other.isInfiniteDuration());
    }

    /** One tick on the bearer: applies the effect when due and counts down; false once it has run out. */
    public boolean tick(LivingEntity entity, Runnable onUpdate) {
        // The onUpdate callback is never run in this stub; in the game it runs when a hidden
        // effect takes over at the end of the duration.
        if (hasRemainingDuration()) {
            int remaining = isInfiniteDuration() ? entity.tickCount : duration;
            if (effect.value().shouldApplyEffectTickThisTick(remaining, amplifier) && !effect.value().applyEffectTick(entity, amplifier)) {
                entity.removeEffect(effect);
            }
            if (!isInfiniteDuration()) {
                --duration;
            }
        }
        return hasRemainingDuration();
    }

    private boolean hasRemainingDuration() {
        return isInfiniteDuration() || duration > 0;
    }

    public void onEffectStarted(LivingEntity entity) {
        effect.value().onEffectStarted(entity, amplifier);
    }

    public String getDescriptionId() {
        return effect.value().getDescriptionId();
    }

    @Override
    public String toString() {
        return getDescriptionId() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + (isInfiniteDuration() ? "infinite" : duration);
    }
}
