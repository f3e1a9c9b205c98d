// Stand-in for Minecraft's SyncedDataHolder (not the real game): the owner of synched data, told when a value changes.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    default void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}
}
