/*
 * Backs the lower half of the Dark Aether Wunderfizz. It keeps a list of perk bottles taken from
 * PerkManager when it is built, plus a selected position in that list, which is saved and loaded
 * under the "Index" key. Each tick spawns client-side particles through the machine block, and
 * createMenu hands this entity to a WunderfizzMenu for buying.
 */
package net.talnolio.perkacola.common.block.perkmachine.derwunderfizzdarkaether;

import java.util.List;

import net.talnolio.perkacola.common.block.perkmachine.PerkBlockEntityBase;
import net.talnolio.perkacola.common.core.registry.ModBlockEntities;
import net.talnolio.perkacola.common.item.PerkBottleItem;
import net.talnolio.perkacola.common.perk.PerkManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The TileEntity for the Dark Aether Der Wunderfizz. This class holds the list of
 * Wunderfizz bottles and the currently selected index, and provides the buying menu.
 */
public class DerWunderfizzDarkAetherBlockEntityBase extends PerkBlockEntityBase implements MenuProvider {
  /**
   * The list is not saved. It is rebuilt from PerkManager whenever the entity is constructed, so
   * only the index survives a reload.
   */
  private final List<PerkBottleItem> perkList;
  private int index = 0;

  public DerWunderfizzDarkAetherBlockEntityBase(BlockPos posIn, BlockState stateIn) {
    super(ModBlockEntities.DER_WUNDERFIZZ_DARK_AETHER_BLOCK_ENTITY.get(), posIn, stateIn);
    this.perkList = PerkManager.getWunderfizzBottles();
  }

  
  /**
   * Reads the list at index without a bounds check, so index must stay between 0 and getListSize()
   * - 1.
   */
  public PerkBottleItem getCurrentBottle() {
    return this.perkList.get(index);
  }

  public int getListSize() {
    return this.perkList.size();
  }

  /**
   * Stores the value as given and calls setChanged so that it gets saved.
   */
  public void setIndex(int i) {
    this.index = i;
    this.setChanged();
  }

  public int getIndex() {
    return this.index;
  }

  @Override
  public void tick() {
    super.tick();

    // Particles are only spawned on the client, and the pattern match skips the call if the block
    // here is of another type.
    if (this.level.isClientSide && this.getBlockState().getBlock() instanceof DerWunderfizzDarkAetherMachine machine)
      machine.animateTick(this.getBlockState(), this.getLevel(), this.getBlockPos());
  }

  @Override
  protected void loadAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
    super.loadAdditional(tagIn, registries);
    this.index = tagIn.getInt("Index");
  }

  @Override
  protected void saveAdditional(CompoundTag tagIn, HolderLookup.Provider registries) {
    super.saveAdditional(tagIn, registries);
    tagIn.putInt("Index", this.index);
  }

  @Override
  public Component getDisplayName() {
    return Component.literal("Der Wunderfizz");
  }

  @Override
  public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
    return new WunderfizzMenu(id, inv, this);
  } 
}
