/*
 * Menu for buying perk bottles from the Dark Aether Wunderfizz. The server builds it from the
 * block entity, and the client builds it from a block position read from the open packet. Its one
 * data slot carries the perk count to the client. buy turns a list position into a perk, charges
 * inflated XP levels and gives the bottle.
 */
package net.talnolio.perkacola.common.block.perkmachine.derwunderfizzdarkaether;

import java.util.ArrayList;
import java.util.List;

import net.talnolio.perkacola.common.core.registry.ModMenu;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.item.PerkBottleItem;
import net.talnolio.perkacola.common.perk.IPerk;
import net.talnolio.perkacola.common.perk.PerkManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class WunderfizzMenu extends AbstractContainerMenu {
  private final DerWunderfizzDarkAetherBlockEntityBase blockEntity;
  private final ContainerData data;

  public WunderfizzMenu(int id, Inventory inv, DerWunderfizzDarkAetherBlockEntityBase be) {
    super(ModMenu.WUNDERFIZZ.get(), id);
    this.blockEntity = be;
    this.data = new SimpleContainerData(1);

    this.data.set(0, be != null ? getPerkList().size() : 0);
    addDataSlots(this.data);
  }
  
  /**
   * On the client, the buffer carries the lower block's position, and the local block entity is
   * looked up from it.
   */
  public WunderfizzMenu(int id, Inventory inv, FriendlyByteBuf buf) {
      this(id, inv, (DerWunderfizzDarkAetherBlockEntityBase) inv.player.level().getBlockEntity(buf.readBlockPos()));
  }

  /**
   * Builds a fresh list from the values of TotalPerkMap on each call, so an index is a position in
   * that map's value order, not in the block entity's own list.
   */
  public List<IPerk> getPerkList() {
    return new ArrayList<IPerk>(PerkManager.TotalPerkMap.values());
  }

  public int getListSize() {
    return this.data.get(0);
  }

  public DerWunderfizzDarkAetherBlockEntityBase getBlockEntity() {
    return this.blockEntity;
  }

  /**
   * Method to handle the buying of Perks
   */
  public void buy(Player player, int index) {
    if (this.blockEntity == null) return;
    if (index < 0 || index >= getPerkList().size()) return; 
      IPerk perk = getPerkList().get(index);
      int cost = getInflatedCost(perk.getCost());

      // Creative players pass this check without enough levels and are not charged below.
      if(player.experienceLevel >= cost || player.isCreative()) {
        PerkBottleItem bottle = PerkManager.getBottleByPerk(perk);
        // This check comes before any XP is taken, so a perk without a bottle costs nothing.
        if(bottle == null) return;
        if(!player.isCreative()) {
          player.giveExperienceLevels(-cost);
        }

        ItemStack stack = new ItemStack(bottle);
        boolean added = player.addItem(stack);
        if(!added) {
          player.spawnAtLocation(stack, 0.5F);
        }

        player.playSound(ModSounds.PURCHASE.get(), 1.0f, 1.0f);
      }
  }

  // Centralized inflation formula
  private int getInflatedCost(int baseCost) {
      // Adds 25% and truncates: a base of 4 gives 5.0, so 5, and a base of 3 gives 3.75, so 3.
      double inflatedCost = baseCost * 1.25;
      return (int) inflatedCost;
  }

  @Override
  public ItemStack quickMoveStack(Player player, int slot) {
    // The menu has no slots, so shift-clicking moves nothing.
    return ItemStack.EMPTY;
  }

  @Override
  public boolean stillValid(Player player) {
    // Closes once the block entity at that position is replaced or removed, or once the player is
    // more than 8 blocks from its centre (64 is 8 squared).
    return this.blockEntity != null && player.level().getBlockEntity(this.blockEntity.getBlockPos()) == this.blockEntity
        && player.distanceToSqr(Vec3.atCenterOf(this.blockEntity.getBlockPos())) <= 64.0D;
  }
}
