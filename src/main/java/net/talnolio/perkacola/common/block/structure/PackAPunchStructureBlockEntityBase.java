/*
 * Counts calls to tick() on the server and, once the count passes maxTimer, builds a two-block
 * machine beneath itself and removes this block. The lower half goes two blocks down and the upper
 * half one block down, overwriting whatever stood there, such as a furnace whose facing the
 * machine copies. timer and maxTimer are saved to NBT, and maxTimer becomes -1 after firing.
 */
package net.talnolio.perkacola.common.block.structure;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.block.packapunch.PackAPunchMachineBlock;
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

public class PackAPunchStructureBlockEntityBase extends BlockEntity implements ITickableBlockEntity {

    public int timer = 0;

    public int maxTimer = 1; //Default number of ticks this block waits before it is removed.

    public PackAPunchStructureBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.PACKA_STRUCTURE_BLOCK_ENTITY.get(), posIn, stateIn);
    }

    @Override
    public void tick() {
        if (level == null || level.isClientSide())
            return; //Block this code from being ran on the client.

        this.timer++;
        // With the default maxTimer of 1 the build happens on the second tick, when timer reaches
        // 2.
        if (this.maxTimer > 0 && this.timer > this.maxTimer) {
            if (!level.isClientSide) {
                this.maxTimer = -1; //Set max timer to -1 so this only ever runs once
                BlockPos posBelow = this.getBlockPos().below();
                BlockPos posTwoBelow = posBelow.below();
                BlockState stateBelow = level.getBlockState(posBelow);
                // A furnace below supplies its FACING; any other block there gives NORTH.
                Direction facing = stateBelow.getBlock() instanceof FurnaceBlock ? stateBelow.getValue(FurnaceBlock.FACING) : Direction.NORTH;
                BlockState machineState = ModBlocks.PACK_A_PUNCH.get().defaultBlockState().setValue(PackAPunchMachineBlock.FACING, facing);
                // The lower half keeps the default state's HALF and is placed first. The upper
                // half, with the same facing, then replaces the block at posBelow.
                level.setBlockAndUpdate(posTwoBelow, machineState);
                level.setBlockAndUpdate(posBelow, machineState.setValue(PackAPunchMachineBlock.HALF, DoubleBlockHalf.UPPER));

                // A block that is still the structure block is broken without drops; anything else
                // is set to air with flags 3, updating neighbours and clients.
                if (this.getBlockState().getBlock() instanceof PackAPunchStructureBlock) {
                    level.destroyBlock(this.worldPosition, false);
                } else {
                    level.setBlock(this.worldPosition, Blocks.AIR.defaultBlockState(), 0x3);
                }
            }
        }
    }

    /**
     * Changes only maxTimer; a value of 0 or less means the machine is never built.
     */
    public void setTimer(int lifetime) {
        this.maxTimer = lifetime;
    }

    @Override
    protected void loadAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.loadAdditional(tagIn, registries);
        // Missing keys read as 0, which leaves maxTimer at 0 so the entity never fires.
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
