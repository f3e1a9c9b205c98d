// Stand-in for Minecraft's DataComponentType (not the real game): the key of one item data component (named by its registry id).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;

public final class DataComponentType<T> {
    private final Codec<T> codec;

    /** codec: how the component is saved, or null when it is not saved. */
    public DataComponentType(Codec<T> codec) { this.codec = codec; }

    public Codec<T> codec() { return codec; }

    public boolean isTransient() { return codec == null; }

    @Override
    public String toString() {
        Object id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
        return id != null ? id.toString() : "DataComponentType@" + Integer.toHexString(hashCode());
    }
}
