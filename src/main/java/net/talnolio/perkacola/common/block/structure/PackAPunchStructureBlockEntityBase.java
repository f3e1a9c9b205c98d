package net.talnolio.perkacola.common.block.structure;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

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
        if (this.maxTimer > 0 && this.timer > this.maxTimer) {
            if (!level.isClientSide) {
                this.maxTimer = -1; //Set max timer to -1 so this only ever runs once
                BlockPos posBelow = this.getBlockPos().below();
                BlockPos posTwoBelow = posBelow.below();

                if (this.getBlockState().getBlock() instanceof PerkStructureBlock) {
                    level.destroyBlock(this.worldPosition, false);
                } else {
                    level.setBlock(this.worldPosition, Blocks.AIR.defaultBlockState(), 0x3);
                }
            }
        }
    }

    public void setTimer(int lifetime) {
        this.maxTimer = lifetime;
    }

    @Override
    protected void loadAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.loadAdditional(tagIn, registries);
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
