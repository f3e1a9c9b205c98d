// Stand-in for Minecraft's NearestAttackableTargetGoal (not the real game): targets the nearest living entity of a class within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob mob;
    protected final Class<T> targetType;

    /**
     * mustSee is ignored and there is no line-of-sight check, unlike Minecraft, which requires a
     * visible target when it is true.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    private double range() {
        return mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    private boolean valid(LivingEntity e) {
        return e != mob && e.isAlive() && !(e instanceof Player p && (p.isCreative() || p.isSpectator()))
                && mob.distanceToSqr(e) <= range() * range();
    }

    @Override
    public boolean canUse() {
        if (mob.getTarget() != null && mob.getTarget().isAlive() || mob.getRandom().nextInt(10) != 0) {
            return false;
        }
        List<T> candidates = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range(), 4.0, range()), this::valid);
        T nearest = null;
        for (T candidate : candidates) {
            if (nearest == null || mob.distanceToSqr(candidate) < mob.distanceToSqr(nearest)) {
                nearest = candidate;
            }
        }
        if (nearest != null) {
            // The target is set inside canUse, whereas Minecraft's goal sets it in start().
            mob.setTarget(nearest);
        }
        return nearest != null;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        return target != null && valid(target);
    }

    @Override
    public void stop() {
        LivingEntity target = mob.getTarget();
        if (target != null && !valid(target)) {
            mob.setTarget(null);
        }
    }
}
