// Stand-in for Minecraft's AbstractContainerMenu (not the real game): an open menu with its id, type and synced data slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    @Nullable private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    @Nullable private AbstractContainerMenu remote;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i));
    }

    public void setData(int id, int value) {
        dataSlots.get(id).set(value);
    }

    // host: the other side's copy of this menu, which broadcastChanges keeps in step
    public void setRemote(@Nullable AbstractContainerMenu remote) {
        this.remote = remote;
    }

    public void broadcastChanges() {
        // Only data slots are synced here, straight into the remote menu. The game also syncs item
        // slots and the carried stack, through a synchronizer rather than a copy of the menu.
        for (int i = 0; i < dataSlots.size(); i++) {
            DataSlot slot = dataSlots.get(i);
            if (slot.checkAndClearUpdateFlag() && remote != null) remote.setData(i, slot.get());
        }
    }

    public void broadcastFullState() {
        for (int i = 0; i < dataSlots.size(); i++) {
            dataSlots.get(i).checkAndClearUpdateFlag();
            if (remote != null) remote.setData(i, dataSlots.get(i).get());
        }
    }

    public void removed(Player player) {
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);
}
