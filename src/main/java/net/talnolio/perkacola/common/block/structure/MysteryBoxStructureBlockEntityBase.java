/*
 * Counts calls to tick() on the server and, once the count passes maxTimer, turns the space one
 * block below into a two-part mystery box, then removes this block. The box copies the facing of a
 * furnace standing below when there is one and otherwise keeps the default state's facing. Its
 * BEAR property is drawn at random. timer and maxTimer are written to NBT so a countdown survives
 * a reload, and setTimer lets the placer change the delay.
 */
package net.talnolio.perkacola.common.block.structure;

import java.util.Random;

import net.talnolio.perkacola.common.block.ITickableBlockEntity;
import net.talnolio.perkacola.common.block.mysterybox.MysteryBoxBlock;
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
import net.minecraft.world.level.block.state.properties.ChestType;

public class MysteryBoxStructureBlockEntityBase extends BlockEntity implements ITickableBlockEntity {

    public int timer = 0;

    public int maxTimer = 1; //Default number of ticks this block waits before it is replaced.

    public MysteryBoxStructureBlockEntityBase(BlockPos posIn, BlockState stateIn) {
        super(ModBlockEntities.MYSTERYBOX_STRUCTURE_BLOCK_ENTITY.get(), posIn, stateIn);
    }

    @Override
    public void tick() {
        if (level == null || level.isClientSide())
            return; //Block this code from being ran on the client.

        this.timer++;
        // With the default maxTimer of 1, the first tick brings timer to 1, which is not greater,
        // and the second brings it to 2, so the box appears on the second tick; a maxTimer of 0 or
        // below never fires.
        if (this.maxTimer > 0 && this.timer > this.maxTimer) {
            if (!level.isClientSide) {
                this.maxTimer = -1; //Set max timer to -1 so only one mystery box will ever be created
                BlockPos posBelow = this.getBlockPos().below();
                // Stays null unless the block below is a furnace with a FACING property, and that
                // choice selects the branch below.
                Direction facing = null;
                //get furnace facing here
                if (level.getBlockState(posBelow).getBlock() instanceof FurnaceBlock && level.getBlockState(posBelow).hasProperty(FurnaceBlock.FACING)) {
                    facing = level.getBlockState(posBelow).getValue(FurnaceBlock.FACING);
                }
                if (facing != null) {
                    Random rand = new Random();
                    int num = rand.nextInt(10);//This number selects from 0-9.
                    boolean dormant = true;
                    // Values 0 to 3, four out of ten, make dormant false, so BEAR is false about
                    // 40% of the time and true about 60%.
                    if (num < 4) {
                        dormant = false;
                    }
                    level.setBlockAndUpdate(posBelow, ModBlocks.MYSTERY_BOX.get().defaultBlockState().setValue(MysteryBoxBlock.FACING, facing).setValue(MysteryBoxBlock.BEAR, dormant));

                    level.getBlockEntity(posBelow);
                    if (level.getBlockState(posBelow).getBlock() instanceof MysteryBoxBlock) {
                        //Spawn the rest of the block

                        BlockPos rightpos = posBelow.relative(level.getBlockState(posBelow).getValue(MysteryBoxBlock.FACING).getCounterClockWise());
                        // The right half sits one step counter-clockwise of the facing, so facing
                        // north puts it to the west. It copies the first half's state, BEAR
                        // included, with PART set to RIGHT.
                        level.setBlockAndUpdate(rightpos, level.getBlockState(posBelow).setValue(MysteryBoxBlock.PART, ChestType.RIGHT).setValue(MysteryBoxBlock.FACING, facing));
                    }
                } else { //If there is no furnace, just spawn a mystery box with the default rotation
                    // Same 40/60 draw as above, but FACING is left at the default state's value.
                    Random rand = new Random();
                    int num = rand.nextInt(10);//This number selects from 0-9.
                    boolean dormant = true;
                    if (num < 4) {
                        dormant = false;
                    }
                    level.setBlockAndUpdate(posBelow, ModBlocks.MYSTERY_BOX.get().defaultBlockState().setValue(MysteryBoxBlock.BEAR, dormant));

                    level.getBlockEntity(posBelow);
                    if (level.getBlockState(posBelow).getBlock() instanceof MysteryBoxBlock) {
                        //Spawn the rest of the block

                        BlockPos rightpos = posBelow.relative(level.getBlockState(posBelow).getValue(MysteryBoxBlock.FACING).getCounterClockWise());
                        level.setBlockAndUpdate(rightpos, level.getBlockState(posBelow).setValue(MysteryBoxBlock.PART, ChestType.RIGHT));
                    }
                }

                // Runs after either branch. While this is still the structure block it is broken
                // with no drops; otherwise it is set to air with flags 3, which updates neighbours
                // and sends the change to clients.
                if (this.getBlockState().getBlock() instanceof MysteryBoxStructureBlock) {
                    level.destroyBlock(this.worldPosition, false);
                } else {
                    level.setBlock(this.worldPosition, Blocks.AIR.defaultBlockState(), 0x3);
                }
            }
        }
    }

    /**
     * Sets only maxTimer. timer is not reset, so ticks already counted still apply, and a value of
     * 0 or less stops the box from ever appearing.
     */
    public void setTimer(int lifetime) {
        this.maxTimer = lifetime;
    }

    @Override
    protected void loadAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.loadAdditional(tagIn, registries);
        // getInt yields 0 for a missing key, so a tag without maxTimer loads an entity that never
        // fires.
        this.timer = tagIn.getInt("timer");
        this.maxTimer = tagIn.getInt("maxTimer");
    }

    @Override
    protected void saveAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
        super.saveAdditional(tagIn, registries);
        // Storing both lets a part-run countdown resume, and a stored -1 keeps a fired entity from
        // firing again.
        tagIn.putInt("timer", this.timer);
        tagIn.putInt("maxTimer", this.maxTimer);
    }

}
