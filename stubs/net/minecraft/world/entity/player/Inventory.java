// Stand-in for Minecraft's Inventory (not the real game): a player's 36 main slots (0-8 hotbar), 4 armor, 1 offhand and the selected slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft's Inventory, this does not implement Container and keeps no change count, so
 * nothing here marks it as changed.
 */
public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    private static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;

    public final List<ItemStack> items = slots(INVENTORY_SIZE);
    public final List<ItemStack> armor = slots(4);
    public final List<ItemStack> offhand = slots(1);
    private final List<List<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    private static List<ItemStack> slots(int size) {
        ItemStack[] array = new ItemStack[size];
        Arrays.fill(array, ItemStack.EMPTY);
        return Arrays.asList(array);
    }

    public static int getSelectionSize() {
        return SELECTION_SIZE;
    }

    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < SELECTION_SIZE;
    }

    public ItemStack getSelected() {
        return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY;
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) return i;
        }
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack slotStack, ItemStack stack) {
        return !slotStack.isEmpty() && ItemStack.isSameItemSameComponents(slotStack, stack) && slotStack.isStackable()
                && slotStack.getCount() < slotStack.getMaxStackSize();
    }

    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) {
            if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        }
        return -1;
    }

    /** Puts as much of the stack as fits into the inventory; the stack keeps what is left. */
    public boolean add(ItemStack stack) {
        return add(-1, stack);
    }

    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.isDamaged()) {
            if (slot == -1) slot = getFreeSlot();
            if (slot >= 0) {
                // The copy is stored with no pop animation, while Minecraft sets a pop time on the
                // stack placed here.
                setItem(slot, stack.copy());
                stack.setCount(0);
                return true;
            }
            if (player.isCreative()) {
                stack.setCount(0);
                return true;
            }
            return false;
        }
        int before;
        do {
            before = stack.getCount();
            stack.setCount(slot == -1 ? addResource(stack) : addResource(slot, stack));
        } while (!stack.isEmpty() && stack.getCount() < before);
        if (stack.getCount() == before && player.isCreative()) {
            stack.setCount(0);
            return true;
        }
        return stack.getCount() < before;
    }

    private int addResource(ItemStack stack) {
        int slot = getSlotWithRemainingSpace(stack);
        if (slot == -1) slot = getFreeSlot();
        return slot == -1 ? stack.getCount() : addResource(slot, stack);
    }

    private int addResource(int slot, ItemStack stack) {
        ItemStack existing = getItem(slot);
        if (existing.isEmpty()) {
            existing = stack.copyWithCount(0);
            setItem(slot, existing);
        }
        // The amount is capped by the item's stack size only, whereas Minecraft also caps it by
        // the container's maximum stack size and sets a pop time on the grown stack.
        int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
        if (moved <= 0) return stack.getCount();
        existing.grow(moved);
        return stack.getCount() - moved;
    }

    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    public ItemStack getItem(int slot) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack taken = stack.split(count);
        if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return taken;
    }

    public void removeItem(ItemStack stack) {
        for (List<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == stack) {
                    list.set(i, ItemStack.EMPTY);
                    return;
                }
            }
        }
    }

    public boolean contains(ItemStack stack) {
        for (List<ItemStack> list : compartments) {
            for (ItemStack s : list) {
                if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return compartments.stream().allMatch(list -> list.stream().allMatch(ItemStack::isEmpty));
    }

    public void clearContent() {
        for (List<ItemStack> list : compartments) list.replaceAll(s -> ItemStack.EMPTY);
    }

    /** Each tick: every stack's inventoryTick (slot index within its part, selected for the held hotbar slot). */
    public void tick() {
        for (List<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isEmpty()) list.get(i).inventoryTick(player.level(), player, i, selected == i);
            }
        }
    }

    public void dropAll() {
        for (List<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.isEmpty()) {
                    player.drop(stack, true, false);
                    list.set(i, ItemStack.EMPTY);
                }
            }
        }
    }

    public ListTag save(ListTag tag) {
        saveCompartment(tag, items, 0);
        saveCompartment(tag, armor, 100);
        saveCompartment(tag, offhand, 150);
        return tag;
    }

    private void saveCompartment(ListTag tag, List<ItemStack> list, int offset) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isEmpty()) continue;
            CompoundTag entry = (CompoundTag) list.get(i).save(player.registryAccess());
            entry.putByte("Slot", (byte) (i + offset));
            tag.add(entry);
        }
    }

    public void load(ListTag tag) {
        clearContent();
        for (int i = 0; i < tag.size(); i++) {
            CompoundTag entry = tag.getCompound(i);
            int slot = entry.getByte("Slot") & 255;
            ItemStack stack = ItemStack.parseOptional(player.registryAccess(), entry);
            if (slot < items.size()) items.set(slot, stack);
            else if (slot >= 100 && slot < 100 + armor.size()) armor.set(slot - 100, stack);
            else if (slot >= 150 && slot < 150 + offhand.size()) offhand.set(slot - 150, stack);
        }
    }
}
