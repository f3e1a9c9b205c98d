/*
 * Drives a zombie to tear down barrier blocks. canUse scans around the zombie at throttled
 * intervals for the nearest RebuildableBarrierBlock with boards left, and start paths to it. tick
 * then walks within reach, flags the block BREAKING and strips one board per BOARD_BREAK_TIME. The
 * goal ends once the block has no boards or is no longer a barrier, and stop clears any BREAKING
 * flag left behind. barrierPos is set by canUse and read by every later step until stop nulls it.
 */
package net.talnolio.perkacola.common.entities.ai;

import java.util.EnumSet;

import net.talnolio.perkacola.common.block.rebuildablebarrier.RebuildableBarrierBlock;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BreakBarrierGoal extends Goal
{
    /**
     * The scan covers x and z from -8 to 8 and y from -2 to 2, which is 17 × 5 × 17 = 1445 block
     * reads.
     */
    private static final int SEARCH_RANGE = 8;
    private static final int SEARCH_HEIGHT = 2;
    /**
     * Also reused as the delay for the block tick scheduled when breaking begins.
     */
    private static final int SEARCH_INTERVAL = PerkUtil.getTimeSec(1);
    private static final int BOARD_BREAK_TIME = PerkUtil.getTimeSec(2);
    /**
     * Squared so it compares with distanceToSqr without a square root: 6.25 means within 2.5
     * blocks of the block centre.
     */
    private static final double REACH_SQR = 2.5D * 2.5D;

    private final Zombie zombie;
    private BlockPos barrierPos;
    private int breakTicks;
    private int searchCooldown;

    public BreakBarrierGoal(Zombie zombieIn)
    {
        this.zombie = zombieIn;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse()
    {
        // While cooling down, each call spends one unit and reports no work, so a full scan
        // happens on one call in SEARCH_INTERVAL + 1.
        if (this.searchCooldown > 0)
        {
            this.searchCooldown--;
            return false;
        }
        this.searchCooldown = SEARCH_INTERVAL;
        this.barrierPos = this.findBarrier();
        return this.barrierPos != null;
    }

    @Override
    public boolean canContinueToUse()
    {
        // Re-reads the block on every check, so a barrier that was replaced or lost its last board
        // ends the goal.
        return this.barrierPos != null && this.hasBoards(this.zombie.level().getBlockState(this.barrierPos));
    }

    @Override
    public boolean requiresUpdateEveryTick()
    {
        // The selector then calls tick on every game tick, so breakTicks counts real ticks.
        return true;
    }

    @Override
    public void start()
    {
        this.breakTicks = 0;
        this.moveToBarrier();
    }

    @Override
    public void tick()
    {
        Level level = this.zombie.level();
        BlockState state = level.getBlockState(this.barrierPos);
        Vec3 center = Vec3.atCenterOf(this.barrierPos);
        this.zombie.getLookControl().setLookAt(center.x, center.y, center.z);
        // Out of reach: repath only when the previous path has finished or failed, not on every
        // tick.
        if (this.zombie.distanceToSqr(center) > REACH_SQR)
        {
            if (this.zombie.getNavigation().isDone())
            {
                this.moveToBarrier();
            }
            return;
        }
        this.zombie.getNavigation().stop();
        // Marks the block only on the first tick in reach, and schedules a block tick on it after
        // SEARCH_INTERVAL.
        if (!state.getValue(RebuildableBarrierBlock.BREAKING))
        {
            state = state.setValue(RebuildableBarrierBlock.BREAKING, true);
            level.setBlock(this.barrierPos, state, 3);
            level.scheduleTick(this.barrierPos, state.getBlock(), SEARCH_INTERVAL);
        }
        if (++this.breakTicks >= BOARD_BREAK_TIME)
        {
            // Tear one board down; the last one ends the breaking
            this.breakTicks = 0;
            // state already holds BREAKING true here, so the write below keeps it true while
            // boards remain: 3 boards become 2 with BREAKING true, 1 becomes 0 with BREAKING
            // false, and canContinueToUse then ends the goal.
            int boards = state.getValue(RebuildableBarrierBlock.BOARDS) - 1;
            this.zombie.swing(InteractionHand.MAIN_HAND);
            level.playSound(null, this.barrierPos, SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR, SoundSource.HOSTILE, 1.0F, 1.0F);
            level.setBlock(this.barrierPos, state.setValue(RebuildableBarrierBlock.BOARDS, boards).setValue(RebuildableBarrierBlock.BREAKING, boards > 0), 3);
        }
    }

    @Override
    public void stop()
    {
        Level level = this.zombie.level();
        if (this.barrierPos != null)
        {
            BlockState state = level.getBlockState(this.barrierPos);
            // The block may have been replaced, so its type is checked before BREAKING is read.
            if (state.getBlock() instanceof RebuildableBarrierBlock && state.getValue(RebuildableBarrierBlock.BREAKING))
            {
                level.setBlock(this.barrierPos, state.setValue(RebuildableBarrierBlock.BREAKING, false), 3);
            }
        }
        this.barrierPos = null;
        this.zombie.getNavigation().stop();
    }

    private void moveToBarrier()
    {
        this.zombie.getNavigation().moveTo(this.barrierPos.getX() + 0.5D, this.barrierPos.getY(), this.barrierPos.getZ() + 0.5D, 1.0D);
    }

    private boolean hasBoards(BlockState stateIn)
    {
        return stateIn.getBlock() instanceof RebuildableBarrierBlock && stateIn.getValue(RebuildableBarrierBlock.BOARDS) > 0;
    }

    private BlockPos findBarrier()
    {
        Level level = this.zombie.level();
        BlockPos origin = this.zombie.blockPosition();
        BlockPos nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (int x = -SEARCH_RANGE; x <= SEARCH_RANGE; x++)
        {
            for (int y = -SEARCH_HEIGHT; y <= SEARCH_HEIGHT; y++)
            {
                for (int z = -SEARCH_RANGE; z <= SEARCH_RANGE; z++)
                {
                    BlockPos pos = origin.offset(x, y, z);
                    if (this.hasBoards(level.getBlockState(pos)))
                    {
                        // Squared distance from the zombie's block; strict < keeps the first one
                        // found among ties, in x, y, z scan order.
                        double distance = pos.distSqr(origin);
                        if (distance < nearestDistance)
                        {
                            nearest = pos;
                            nearestDistance = distance;
                        }
                    }
                }
            }
        }
        return nearest;
    }
}
