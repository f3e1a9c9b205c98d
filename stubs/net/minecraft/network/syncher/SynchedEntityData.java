// Stand-in for Minecraft's SynchedEntityData (not the real game): an entity's synched values by accessor id.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final SyncedDataHolder entity;
    private final Object[] values;
    private final boolean[] dirty;

    private SynchedEntityData(SyncedDataHolder entity, Object[] values) {
        this.entity = entity;
        this.values = values;
        this.dirty = new boolean[values.length];
    }

    /** A new accessor id for the class: after its superclasses' ids, in definition order. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (ID_COUNTS.containsKey(clazz)) {
            id = ID_COUNTS.get(clazz) + 1;
        } else {
            id = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (ID_COUNTS.containsKey(c)) {
                    id = ID_COUNTS.get(c) + 1;
                    break;
                }
            }
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ID_COUNTS.put(clazz, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public boolean hasItem(EntityDataAccessor<?> accessor) {
        return accessor.id() < values.length && values[accessor.id()] != null;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!hasItem(accessor)) throw new IllegalArgumentException("Unknown data value id " + accessor.id());
        return (T) values[accessor.id()];
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) { set(accessor, value, false); }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        if (force || !java.util.Objects.equals(value, get(accessor))) {
            values[accessor.id()] = value;
            dirty[accessor.id()] = true;
            entity.onSyncedDataUpdated(accessor);
        }
    }

    /**
     * The dirty flags are set by set but never cleared here, unlike the game, which clears them
     * when it packs the dirty values.
     */
    public boolean isDirty() {
        for (boolean d : dirty) if (d) return true;
        return false;
    }

    public static class Builder {
        private final SyncedDataHolder entity;
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(SyncedDataHolder entity) { this.entity = entity; }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            values.put(accessor.id(), value);
            return this;
        }

        /**
         * Ids left undefined below the highest stay null, so hasItem is false and get throws for
         * them, while the game's builder throws on any undefined id.
         */
        public SynchedEntityData build() {
            int size = values.keySet().stream().mapToInt(Integer::intValue).max().orElse(-1) + 1;
            Object[] arr = new Object[size];
            values.forEach((id, v) -> arr[id] = v);
            return new SynchedEntityData(entity, arr);
        }
    }
}
