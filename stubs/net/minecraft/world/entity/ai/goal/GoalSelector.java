// Stand-in for Minecraft's GoalSelector (not the real game): prioritised goals; stops those that can't go on, starts usable ones whose flags are free, ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    /**
     * There are no disabled flags and no separate path for requiresUpdateEveryTick goals here;
     * every running goal is ticked on each call.
     */
    public void tick() {
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (wrapped.isRunning() && !wrapped.canContinueToUse()) {
                wrapped.stop();
            }
        }
        lockedFlags.values().removeIf(w -> !w.isRunning());
        // Goals are tried in priority order here, while the game walks them in the order they were
        // added.
        List<WrappedGoal> byPriority = availableGoals.stream()
                .sorted(java.util.Comparator.comparingInt(WrappedGoal::getPriority)).toList();
        for (WrappedGoal wrapped : byPriority) {
            if (wrapped.isRunning() || !availableGoals.contains(wrapped)) {
                continue;
            }
            boolean free = true;
            for (Goal.Flag flag : wrapped.getFlags()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null && !holder.canBeReplacedBy(wrapped)) {
                    free = false;
                }
            }
            if (free && wrapped.canUse()) {
                for (Goal.Flag flag : wrapped.getFlags()) {
                    WrappedGoal holder = lockedFlags.get(flag);
                    if (holder != null) {
                        holder.stop();
                    }
                    lockedFlags.put(flag, wrapped);
                }
                wrapped.start();
            }
        }
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (wrapped.isRunning()) {
                wrapped.tick();
            }
        }
    }
}
