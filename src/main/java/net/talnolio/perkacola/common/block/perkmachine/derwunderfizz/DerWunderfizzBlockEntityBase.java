package net.talnolio.perkacola.common.block.perkmachine.derwunderfizz;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.config.PerkAColaConfig;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * The TileEntity for Der Wunderfizz. This class contains the method for ticking, storing the
 * active state of the block (if it is spawning a bottle or not), and the number of bottles
 * a machine has left to give.
 */
public class DerWunderfizzBlockEntityBase extends PerkBlockEntityBase {
  public boolean active;
  /**
   * Countdown in ticks; 160 ticks is 8 seconds at 20 ticks per second. A bottle spawns once it
   * reaches zero.
   */
  public int processTime = 160;
  private int numOfBottles;

  public DerWunderfizzBlockEntityBase(BlockPos posIn, BlockState stateIn) {
    super(ModBlockEntities.DER_WUNDERFIZZ_BLOCK_ENTITY.get(), posIn, stateIn);
    // Starts from the configured use count; loadAdditional overwrites it for a saved machine.
    this.numOfBottles = PerkAColaConfig.COMMON.wunderfizzNumOfUse.get();
  }

  public boolean getActive() {
    return active;
  }

  public int getProcessTime() {
    return processTime;
  }

  public int getNumOfBottles() {
    return this.numOfBottles;
  }

  public void setActive(boolean activeIn) {
    this.active = activeIn;
    this.setChanged();
  }

  public void setProcessTime(int time) {
    this.processTime = time;
    this.setChanged();
  }

  public void setNumOfBottles(int num) {
    this.numOfBottles = num;
  }

  public void decreaseBottleNum() {
    this.numOfBottles--;
    this.setChanged();
  }

  public void resetNumOfBottles() {
    this.numOfBottles = PerkAColaConfig.COMMON.wunderfizzNumOfUse.get();
    this.setChanged();
  }

  /**
   * Read once, when this block entity is created.
   */
  boolean useLimit = PerkAColaConfig.COMMON.wunderfizzUseLimit.get();
  
  /**
   * Runs the ticks. The work is only done by the lower block while it is active.
   * We get the block as a DerWunderfizzMachine, because we will
   * need it to spawn the bottles and do particle effects.
   */
  @Override
  public void tick() {
      // The cast runs every tick before the active check, so this entity's block must always be a
      // DerWunderfizzMachine.
      DerWunderfizzMachine machine = (DerWunderfizzMachine)this.getBlockState().getBlock();
      // We only need to run the contents if we are the lower block and we are also active!
      if (active && this.getBlockState().getValue(DerWunderfizzMachine.HALF) == DoubleBlockHalf.LOWER) {
        // If the processtime reaches zero, reset it to max and spawn a bottle!
        if (this.getProcessTime() <= 0) {
          // Deactivate first, so the next tick does nothing and useItemOn can accept a new
          // activation. Counting down from 160 takes 160 ticks, so the bottle spawns on the 161st
          // active tick.
          this.setActive(false);
          this.setProcessTime(160);
          machine.spawnBottle(level, worldPosition);
          // Without the use limit the count never drops, so the machine never needs a refill.
          if(useLimit) {
            this.decreaseBottleNum();
          }
        }
        // At this point, the bottle is still processing, and it's processtime is still above 0.
        // Simply decrease the processtime.
        else {
          this.processTime--;
          
          // Only the client draws particles.
          if(level.isClientSide) {
            if(this.getBlockState().getBlock() instanceof DerWunderfizzMachine) {
              DerWunderfizzMachine lowerblock = (DerWunderfizzMachine)this.getBlockState().getBlock();
              lowerblock.animateTick(this.getBlockState(), this.getLevel(), this.getBlockPos());
            }	
          }
        } 
          // Sends a block update every active tick, so clients see the countdown and the active
          // flag.
          this.setChanged();
      }
  }

  /*****************************************************
   * File Management
   *****************************************************/
  /**
   * Marks the TileEntity as having been modified and therefore in need of saving.
   * In this one, we also try and sync whatever data has changed after
   * this called.
   */
  @Override
  public void setChanged() {
      super.setChanged();
      // level is null until the entity is placed in a world, for example while loading. Flag 3
      // updates neighbours and sends the change to clients.
      if (this.level != null)
      	this.level.sendBlockUpdated(this.getBlockPos(), this.level.getBlockState(worldPosition), this.level.getBlockState(worldPosition), 3);
  }
  
  /**
   * Loads important data from the tag when the world is read.
   */
  @Override
  protected void loadAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
      super.loadAdditional(tagIn, registries);
      // A missing tag reads as false or 0. If IsActive is true and ProcessTime is 0, a bottle
      // spawns on the first tick. A missing NumOfBottles leaves the machine empty until it is
      // refilled.
      this.setActive(tagIn.getBoolean("IsActive"));
      this.setProcessTime(tagIn.getInt("ProcessTime"));
      this.setNumOfBottles(tagIn.getInt("NumOfBottles"));
  }

  /**
   * Stores important data whenever the world is saved.
   */
  @Override
  protected void saveAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
      super.saveAdditional(tagIn, registries);
      tagIn.putBoolean("IsActive", this.getActive());
      tagIn.putInt("ProcessTime", this.getProcessTime());
      tagIn.putInt("NumOfBottles", this.getNumOfBottles());
  }

}
