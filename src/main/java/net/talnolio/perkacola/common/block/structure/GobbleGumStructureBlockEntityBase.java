/*
 * A block entity that builds a gobblegum machine below it after a one-shot countdown. Each server
 * tick raises timer, and once timer passes maxTimer the machine is placed two blocks down. It
 * takes its facing from a furnace directly below, or keeps the default facing. If the placed state
 * reports double height, the space directly below gets a copy of that state marked as the upper
 * half. The entity then removes its own block; timer and maxTimer go through NBT as set by
 * setTimer.
 */
package net.talnolio.perkacola.common.block.structure;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.block.gobblegunmachine.GobbleGumBlockEntityBase;
import net.talnolio.perkacola.common.block.gobblegunmachine.GobbleGumMachine;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.talnolio.perkacola.common.core.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

@SuppressWarnings("deprecation")
public class GobbleGumStructureBlockEntityBase extends BlockEntity implements ITickableBlockEntity {

    /**
     * Server ticks counted so far; restored when the entity loads.
     */
    public int timer = 0;
    /**
     * Ticks to wait. At 0 or less nothing happens, and after building it is -1. With the default
     * of 1, the build runs on the second tick.
     */
    public int maxTimer = 1;

    public GobbleGumStructureBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.GOBBLEGUM_STRUCTURE_BLOCK_ENTITY.get(), posIn, stateIn);
    }

    @Override
    public void tick() {

        if (this.level == null || this.level.isClientSide()) {
            return;
        }

        timer += 1;

        if (maxTimer > 0 && timer > maxTimer) {
            if (!level.isClientSide) {
                // -1 fails the maxTimer > 0 test, so the build runs once, and the saved value
                // keeps a reload from building again.
                maxTimer = -1;
                BlockPos posBelow = this.getBlockPos().below();
                BlockPos posTwoBelow = posBelow.below();
                Direction facing = null;

                // The furnace below only supplies the facing; it is replaced only if the machine
                // turns out to be double height.
                if (level.getBlockState(posBelow).getBlock() instanceof FurnaceBlock) {
                    if (level.getBlockState(posBelow).hasProperty(FurnaceBlock.FACING)) {
                        facing = level.getBlockState(posBelow).getValue(FurnaceBlock.FACING);
                    }
                }

                if (facing != null) {

                    // posTwoBelow is overwritten whatever it holds; there is no emptiness check.
                    level.setBlockAndUpdate(
                            posTwoBelow,
                            ModBlocks.GOBBLEGUM_MACHINE.get()
                                    .defaultBlockState()
                                    .setValue(GobbleGumMachine.FACING, facing)
                    );

                    // Looked up after placement, so it is the entity belonging to the new machine,
                    // if any.
                    BlockEntity blockEntity = level.getBlockEntity(posTwoBelow);

                    // Checked before the cast, because the position may not hold the machine after
                    // placement.
                    if (level.getBlockState(posTwoBelow).getBlock() instanceof GobbleGumMachine) {

                        GobbleGumMachine gobbleGumMachine = (GobbleGumMachine) level.getBlockState(posTwoBelow).getBlock();

                        // Only a double-height state makes posBelow change; otherwise whatever is
                        // there, including the furnace, stays.
                        boolean isDoubleBlockHeight = gobbleGumMachine.isDoubleBlock(level.getBlockState(posTwoBelow));

                        if (isDoubleBlockHeight) {
                            level.setBlockAndUpdate(
                                    posBelow,
                                    level.getBlockState(posTwoBelow)
                                            .setValue(GobbleGumMachine.HALF, DoubleBlockHalf.UPPER)
                                            .setValue(GobbleGumMachine.FACING, facing)
                            );
                        }

                        if (blockEntity instanceof GobbleGumBlockEntityBase && !level.isClientSide && isDoubleBlockHeight) {
                            BlockEntity entityAbove = level.getBlockEntity(posBelow);
                            if (entityAbove instanceof GobbleGumBlockEntityBase) {
                            }
                        }
                    }

                    if (this.getBlockState().getBlock() instanceof GobbleGumStructureBlock) {
                        // destroyBlock with false drops nothing; setting air covers a position
                        // that no longer holds the structure block.
                        level.destroyBlock(this.worldPosition, false);
                    } else {
                        level.setBlock(this.worldPosition, Blocks.AIR.defaultBlockState(), 3);
                    }
                } else {
                    // Without a furnace, the machine keeps its default FACING.
                    level.setBlockAndUpdate(
                            posTwoBelow,
                            ModBlocks.GOBBLEGUM_MACHINE.get().defaultBlockState()
                    );

                    BlockEntity blockEntity = level.getBlockEntity(posTwoBelow);

                    if (level.getBlockState(posTwoBelow).getBlock() instanceof GobbleGumMachine) {

                        GobbleGumMachine gobbleGumMachine = (GobbleGumMachine) level.getBlockState(posTwoBelow).getBlock();

                        boolean isDoubleBlockHeight = gobbleGumMachine.isDoubleBlock(level.getBlockState(posTwoBelow));

                        if (isDoubleBlockHeight) {
                            // The upper half takes its FACING from the lower half's default.
                            level.setBlockAndUpdate(
                                    posBelow,
                                    level.getBlockState(posTwoBelow)
                                            .setValue(GobbleGumMachine.HALF, DoubleBlockHalf.UPPER)
                            );
                        }

                        if (blockEntity instanceof GobbleGumBlockEntityBase && !level.isClientSide && isDoubleBlockHeight) {
                            BlockEntity entityAbove = level.getBlockEntity(posBelow);
                            if (entityAbove instanceof GobbleGumBlockEntityBase) {
                            }
                        }
                    }

                    if (this.getBlockState().getBlock() instanceof GobbleGumStructureBlock) {
                        level.destroyBlock(this.worldPosition, false);
                    } else {
                        level.setBlock(this.worldPosition, Blocks.AIR.defaultBlockState(), 3);
                    }
                }
            }
        }
    }

    /**
     * timer is not reset here, so the build runs once timer passes the new lifetime.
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
        // getInt gives 0 for a missing key, so a tag without maxTimer loads with the build
        // disabled.
        timer = tagIn.getInt("timer");
        maxTimer = tagIn.getInt("maxTimer");
    }

    @Override
    protected void saveAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.saveAdditional(tagIn, registries);
        // The -1 written after building is stored too, so a reloaded entity does not build again.
        tagIn.putInt("timer", timer);
        tagIn.putInt("maxTimer", maxTimer);
    }

}
