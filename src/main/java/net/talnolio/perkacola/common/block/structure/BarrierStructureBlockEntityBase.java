/*
 * A block entity that turns the space below it into barriers after a one-shot countdown. Each
 * server tick raises timer, and once timer passes maxTimer the conversion runs. The conversion
 * places a barrier directly below with a random number of boards. It takes its facing from a
 * furnace found there, or keeps the default facing. It adds a second barrier two below only when
 * that space is empty, then removes its own block. setTimer sets the countdown, and both counters
 * go through NBT.
 */
package net.talnolio.perkacola.common.block.structure;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.block.rebuildablebarrier.RebuildableBarrierBlock;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.talnolio.perkacola.common.core.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BarrierStructureBlockEntityBase extends BlockEntity implements ITickableBlockEntity {

    /**
     * Server ticks counted so far; restored when the entity loads.
     */
    public int timer = 0;
    /**
     * Ticks to wait. At 0 or less nothing happens, and after conversion it is -1. With the default
     * of 1, the conversion runs on the second tick, when timer is 2.
     */
    public int maxTimer = 1;

    public BarrierStructureBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.BARRIER_STRUCTURE_BLOCK_ENTITY.get(), posIn, stateIn);
    }

    @Override
    public void tick() {

        if (this.level == null || this.level.isClientSide()) {
            return;
        }

        timer += 1;

        if (maxTimer > 0 && timer > maxTimer) {
            if (!level.isClientSide) {
                // -1 fails the maxTimer > 0 test, so this branch runs only once. The value is also
                // saved, so a reload does not run the conversion again.
                maxTimer = -1;
                BlockPos posBelow = this.getBlockPos().below();
                BlockPos posTwoBelow = posBelow.below();
                Direction facing = null;

                // Read first, because the setBlockAndUpdate below replaces whatever is at
                // posBelow, including the furnace.
                if (level.getBlockState(posBelow).getBlock() instanceof FurnaceBlock) {
                    if (level.getBlockState(posBelow).hasProperty(FurnaceBlock.FACING)) {
                        facing = level.getBlockState(posBelow).getValue(FurnaceBlock.FACING);
                    }
                }

                if (facing != null) {
                    level.setBlockAndUpdate(
                            posBelow,
                            ModBlocks.BARRIER_BLOCK.get()
                                    .defaultBlockState()
                                    .setValue(RebuildableBarrierBlock.FACING, facing)
                                    .setValue(RebuildableBarrierBlock.BOARDS, getRandomBoardNum())
                    );

                    // isEmptyBlock checks for air, so any block two below is kept.
                    if (level.isEmptyBlock(posTwoBelow)) {
                        level.setBlockAndUpdate(
                                posTwoBelow,
                                ModBlocks.BARRIER_BLOCK.get()
                                        .defaultBlockState()
                                        .setValue(RebuildableBarrierBlock.FACING, facing)
                                        .setValue(RebuildableBarrierBlock.BOARDS, getRandomBoardNum())
                        );
                    }

                    if (this.getBlockState().getBlock() instanceof BarrierStructureBlock) {
                        // destroyBlock with false drops nothing; setting air covers a position
                        // that no longer holds the structure block.
                        level.destroyBlock(this.worldPosition, false);
                    } else {
                        level.setBlock(this.worldPosition, Blocks.AIR.defaultBlockState(), 3);
                    }
                } else {
                    // Without a furnace, the barrier keeps the default FACING of its default
                    // state.
                    level.setBlockAndUpdate(
                            posBelow,
                            ModBlocks.BARRIER_BLOCK.get()
                                    .defaultBlockState()
                                    .setValue(RebuildableBarrierBlock.BOARDS, getRandomBoardNum())
                    );

                    if (level.isEmptyBlock(posTwoBelow)) {
                        level.setBlockAndUpdate(
                                posTwoBelow,
                                ModBlocks.BARRIER_BLOCK.get()
                                        .defaultBlockState()
                                        .setValue(RebuildableBarrierBlock.BOARDS, getRandomBoardNum())
                        );
                    }

                    if (this.getBlockState().getBlock() instanceof BarrierStructureBlock) {
                        level.destroyBlock(this.worldPosition, false);
                    } else {
                        level.setBlock(this.worldPosition, Blocks.AIR.defaultBlockState(), 3);
                    }
                }
            }
        }
    }

    /**
     * timer is not reset here, so setTimer(100) runs the conversion once timer reaches 101.
     */
    public void setTimer(int lifetime) {
        maxTimer = lifetime;
    }

    /**
     * NBT
     */

    @Override
    protected void loadAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.loadAdditional(tagIn, registries);
        // getInt gives 0 for a missing key, so a tag without maxTimer loads with the conversion
        // disabled.
        timer = tagIn.getInt("timer");
        maxTimer = tagIn.getInt("maxTimer");
    }

    @Override
    protected void saveAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.saveAdditional(tagIn, registries);
        tagIn.putInt("timer", timer);
        tagIn.putInt("maxTimer", maxTimer);
    }

    private int getRandomBoardNum() {
        RandomSource random = level.random;
        // nextInt(5) gives 0 to 4, so the result is 1 to 5 and a new barrier never starts empty.
        return 1 + random.nextInt(5);
    }

}
