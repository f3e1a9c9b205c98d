/*
 * Holds the pair of item stacks one mystery-box entry hands out, a primary and a possibly empty
 * secondary, and copies them into and out of NBT under the PrimaryItem and SecondaryItem keys.
 */
package net.talnolio.perkacola.common.mysterybox;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class MysteryBoxItemCombo {
    private ItemStack primaryItem;
    private ItemStack secondaryItem;

    public MysteryBoxItemCombo(ItemStack primaryItemIn, ItemStack secondaryItemIn) {
        this.primaryItem = primaryItemIn;
        this.secondaryItem = secondaryItemIn;
    }

    public ItemStack getPrimaryItem() {
        return primaryItem;
    }

    public ItemStack getSecondaryItem() {
        return secondaryItem;
    }

    /**
     * A missing key, or one that is not a compound, sets that slot to ItemStack.EMPTY, so a load
     * never keeps a stack from before the call.
     */
    public void loadNBT(HolderLookup.Provider registries, CompoundTag nbtIn) {
        if (nbtIn.contains("PrimaryItem", Tag.TAG_COMPOUND)) {
            CompoundTag primItemTags = nbtIn.getCompound("PrimaryItem");
            this.primaryItem = ItemStack.parseOptional(registries, primItemTags);
        } else {
            this.primaryItem = ItemStack.EMPTY;
        }
        if (nbtIn.contains("SecondaryItem", Tag.TAG_COMPOUND)) {
            CompoundTag secondItemTags = nbtIn.getCompound("SecondaryItem");
            this.secondaryItem = ItemStack.parseOptional(registries, secondItemTags);
        } else {
            this.secondaryItem = ItemStack.EMPTY;
        }
    }

    /**
     * Writes into the caller's tag, not a new one. An empty slot writes no key, and loadNBT reads
     * a missing key back as ItemStack.EMPTY, so a save and load give back the same pair.
     */
    public void saveNBT(HolderLookup.Provider registries, CompoundTag nbtIn) {

        if (!primaryItem.isEmpty()) {
            nbtIn.put("PrimaryItem", primaryItem.saveOptional(registries));
        }

        if (!secondaryItem.isEmpty()) {
            nbtIn.put("SecondaryItem", secondaryItem.saveOptional(registries));
        }
    }
}
