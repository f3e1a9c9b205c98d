/*
 * Counts calls to tick() on the server and, once the count passes maxTimer, places a perk machine
 * from PerkManager.getRandomPerkMachine two blocks below itself, then removes this block. A
 * furnace directly below supplies the machine's facing, and RUSTED is drawn from level.random.
 * After placement assignPerkToTile runs on the machine. A double-block machine gets an upper half
 * at the furnace's spot, initialised from the lower entity, while a single-block machine has the
 * furnace broken. timer and maxTimer persist in NBT, and maxTimer becomes -1 after firing.
 */
package net.talnolio.perkacola.common.block.structure;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.block.perkmachine.PerkMachine;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.talnolio.perkacola.common.perk.PerkManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class PerkStructureBlockEntityBase extends BlockEntity implements ITickableBlockEntity {

    public int timer = 0;

    public int maxTimer = 1; //Default number of ticks this block waits before it is replaced.

    public PerkStructureBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.PERK_STRUCTURE_BLOCK_ENTITY.get(), posIn, stateIn);
    }

    @Override
    public void tick() {
        if (level == null || level.isClientSide())
            return; //Block this code from being ran on the client.

        this.timer++;
        // With the default maxTimer of 1 the machine appears on the second tick, when timer
        // reaches 2; 0 or below never fires.
        if (this.maxTimer > 0 && this.timer > this.maxTimer) {
            if (!level.isClientSide) {
                this.maxTimer = -1; //Set max timer to -1 so only one perk machine will ever be created
                BlockPos posBelow = this.getBlockPos().below();
                BlockPos posTwoBelow = posBelow.below();
                // Stays null unless the block below is a furnace with a FACING property, which
                // picks the branch below.
                Direction facing = null;
                //get furnace facing here
                if (level.getBlockState(posBelow).getBlock() instanceof FurnaceBlock && level.getBlockState(posBelow).hasProperty(FurnaceBlock.FACING)) {
                    facing = level.getBlockState(posBelow).getValue(FurnaceBlock.FACING);
                }
                RandomSource random = level.random;
                boolean worn = false;
                // nextFloat is in [0, 1), so values under 0.60 make worn true about 60% of the
                // time: 0.59 rusts, 0.60 does not.
                if (random.nextFloat() < 0.60f)
                    worn = true;
                if (facing != null) {
                    //Place the machine below the furnace with the furnace's facing. If it is a double block, its upper half replaces the furnace;
                    //otherwise the furnace is removed.
                    level.setBlockAndUpdate(posTwoBelow, PerkManager.getRandomPerkMachine().defaultBlockState().setValue(PerkMachine.FACING, facing).setValue(PerkMachine.RUSTED, worn));
                    // Fetched right after placement, before the upper half exists; it is the
                    // source later handed to initialiseFromBase.
                    BlockEntity blockEntity = level.getBlockEntity(posTwoBelow);
                    // Only a PerkMachine is cast. If another block ended up there, no perk is
                    // assigned and the furnace is left, but this block is still removed.
                    if (level.getBlockState(posTwoBelow).getBlock() instanceof PerkMachine) {
                        PerkMachine machine = (PerkMachine) level.getBlockState(posTwoBelow).getBlock();
                        // Runs before the upper half is made, so the later copy starts from a
                        // lower entity that has already been through assignPerkToTile.
                        machine.assignPerkToTile(level, posTwoBelow);
                        boolean isDoubleBlock = machine.isDoubleBlock(level.getBlockState(posTwoBelow));
                        if (isDoubleBlock) {
                            // The upper half copies the lower state, RUSTED included, with HALF
                            // set to UPPER, and overwrites the furnace at posBelow.
                            level.setBlockAndUpdate(posBelow, level.getBlockState(posTwoBelow).setValue(PerkMachine.HALF, DoubleBlockHalf.UPPER).setValue(PerkMachine.FACING, facing));
                        }
                        // Copying needs both entities to be PerkBlockEntityBase. The upper one is
                        // only looked up after its block has been set.
                        if (blockEntity instanceof PerkBlockEntityBase && !level.isClientSide && isDoubleBlock) {
                            BlockEntity perkEntityAbove = level.getBlockEntity(posBelow);
                            if (perkEntityAbove instanceof PerkBlockEntityBase) {
                                ((PerkBlockEntityBase) perkEntityAbove).initialiseFromBase((PerkBlockEntityBase) blockEntity);
                            }
                        }

                        // A single-block machine leaves the furnace standing, so it is broken here
                        // with no drops; for a double block the upper half has already replaced
                        // it.
                        if (level.getBlockState(posBelow).getBlock() instanceof FurnaceBlock && !isDoubleBlock) {
                            level.destroyBlock(posBelow, false);
                        }
                    }

                    // A block that is still the structure block is broken without drops; anything
                    // else is set to air with flags 3, updating neighbours and clients.
                    if (this.getBlockState().getBlock() instanceof PerkStructureBlock) {
                        level.destroyBlock(this.worldPosition, false);
                    } else {
                        level.setBlock(this.worldPosition, Blocks.AIR.defaultBlockState(), 0x3);
                    }
                } else { //If there is no furnace, just spawn a perk machine with the default rotation
                    // Same steps with no FACING set, so the machine keeps its default state's
                    // facing and the upper half inherits it.
                    level.setBlockAndUpdate(posTwoBelow, PerkManager.getRandomPerkMachine().defaultBlockState().setValue(PerkMachine.RUSTED, worn));

                    BlockEntity blockEntity = level.getBlockEntity(posTwoBelow);
                    if (level.getBlockState(posTwoBelow).getBlock() instanceof PerkMachine) {
                        PerkMachine machine = (PerkMachine) level.getBlockState(posTwoBelow).getBlock();
                        machine.assignPerkToTile(level, posTwoBelow);
                        boolean isDoubleBlock = machine.isDoubleBlock(level.getBlockState(posTwoBelow));
                        if (isDoubleBlock) {
                            level.setBlockAndUpdate(posBelow, level.getBlockState(posTwoBelow).setValue(PerkMachine.HALF, DoubleBlockHalf.UPPER));
                        }
                        if (blockEntity instanceof PerkBlockEntityBase && !level.isClientSide && isDoubleBlock) {
                            BlockEntity perkEntityAbove = level.getBlockEntity(posBelow);
                            if (perkEntityAbove instanceof PerkBlockEntityBase) {
                                ((PerkBlockEntityBase) perkEntityAbove).initialiseFromBase((PerkBlockEntityBase) blockEntity);
                            }
                        }

                        if (level.getBlockState(posBelow).getBlock() instanceof FurnaceBlock && !isDoubleBlock) {
                            level.destroyBlock(posBelow, false);
                        }
                    }
                    if (this.getBlockState().getBlock() instanceof PerkStructureBlock) {
                        level.destroyBlock(this.worldPosition, false);
                    } else {
                        level.setBlock(this.worldPosition, Blocks.AIR.defaultBlockState(), 0x3);
                    }
                }
            }
        }
    }

    /**
     * Changes only maxTimer and leaves timer alone; a value of 0 or less means no machine is ever
     * placed.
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
        // Saving both lets a countdown resume after a reload, and a stored -1 keeps a fired entity
        // from firing again.
        tagIn.putInt("timer", this.timer);
        tagIn.putInt("maxTimer", this.maxTimer);
    }

}
