/*
 * Server-side countdown that turns a structure marker into a Der Wunderfizz machine. Each tick
 * raises timer, and once timer passes maxTimer the machine is placed two blocks down. If the
 * machine is a double block, its upper half replaces the block just below, and a furnace there
 * supplies the facing. Block-entity data is copied from the lower half to the upper, and then the
 * marker removes itself. maxTimer is saved as -1 afterwards, so the swap cannot run again.
 */
package net.talnolio.perkacola.common.block.structure;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.derwunderfizz.DerWunderfizzMachine;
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

public class WunderfizzStructureBlockEntityBase extends BlockEntity implements ITickableBlockEntity {

    public int timer = 0;

    public int maxTimer = 1; //Default number of ticks this block waits before it is replaced.

    public WunderfizzStructureBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.WUNDERFIZZ_STRUCTURE_BLOCK_ENTITY.get(), posIn, stateIn);
    }

    @Override
    public void tick() {
        if (this.level == null || this.level.isClientSide()) {
            return; //Block this code from being ran on the client.
        }

        this.timer++;

        // With maxTimer 1 the swap runs on the second server tick, once timer reaches 2 > 1. A
        // maxTimer of 0 or below never fires, and that includes a tag without the key, which reads
        // as 0.
        if (this.maxTimer > 0 && this.timer > this.maxTimer) {
            this.maxTimer = -1; //Set max timer to -1 so only one Der Wunderfizz will ever be created
            BlockPos posBelow = this.getBlockPos().below();
            BlockPos posTwoBelow = posBelow.below();
            BlockState machineState = ModBlocks.DER_WUNDERFIZZ.get().defaultBlockState();

            //Der Wunderfizz takes the facing of the furnace below this block, if there is one
            if (level.getBlockState(posBelow).getBlock() instanceof FurnaceBlock && level.getBlockState(posBelow).hasProperty(FurnaceBlock.FACING)) {
                Direction facing = level.getBlockState(posBelow).getValue(FurnaceBlock.FACING);
                machineState = machineState.setValue(DerWunderfizzMachine.FACING, facing);
            }

            //Place the machine two blocks below; its upper half replaces the furnace.
            level.setBlockAndUpdate(posTwoBelow, machineState);

            // Reads the block back to confirm that the placement took before treating it as the
            // machine.
            if (level.getBlockState(posTwoBelow).getBlock() instanceof DerWunderfizzMachine) {
                DerWunderfizzMachine machine = (DerWunderfizzMachine) level.getBlockState(posTwoBelow).getBlock();
                boolean isDoubleBlock = machine.isDoubleBlock(level.getBlockState(posTwoBelow));

                if (isDoubleBlock) {
                    // Same state with HALF set to UPPER, so facing and the other properties match
                    // the lower half.
                    level.setBlockAndUpdate(posBelow, level.getBlockState(posTwoBelow).setValue(DerWunderfizzMachine.HALF, DoubleBlockHalf.UPPER));

                    // The upper block entity is initialised from the lower one so that both halves
                    // hold the same data.
                    BlockEntity blockEntity = level.getBlockEntity(posTwoBelow);
                    BlockEntity entityAbove = level.getBlockEntity(posBelow);

                    if (blockEntity instanceof PerkBlockEntityBase && entityAbove instanceof PerkBlockEntityBase) {
                        ((PerkBlockEntityBase) entityAbove).initialiseFromBase((PerkBlockEntityBase) blockEntity);
                    }
                } else if (level.getBlockState(posBelow).getBlock() instanceof FurnaceBlock) {
                    // Single-block variant: the furnace is removed without drops.
                    level.destroyBlock(posBelow, false);
                }
            }

            // Uses destroyBlock without drops while the marker block is still in place; otherwise
            // the position is set to air with flags 3, which updates neighbours and sends the
            // change to clients.
            if (this.getBlockState().getBlock() instanceof WunderfizzStructureBlock) {
                level.destroyBlock(this.worldPosition, false);
            } else {
                level.setBlock(this.worldPosition, Blocks.AIR.defaultBlockState(), 3);
            }
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.loadAdditional(tagIn, registries);
        // Keys must match those written in saveAdditional.
        this.timer = tagIn.getInt("timer");
        this.maxTimer = tagIn.getInt("maxTimer");
    }

    @Override
    protected void saveAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.saveAdditional(tagIn, registries);
        tagIn.putInt("timer", this.timer);
        tagIn.putInt("maxTimer", this.maxTimer);
    }

}
